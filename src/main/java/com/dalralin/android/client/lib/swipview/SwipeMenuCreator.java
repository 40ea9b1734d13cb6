/*
 * Callback contract: implementers receive a SwipeMenu through create and build it there.
 */
package com.dalralin.android.client.lib.swipview;

/**
 * 滑动菜单构成类
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
