/*
 * Holds the items of one row's swipe menu in the order they are added, plus the row's view type so
 * a creator can build different menus per type. SwipeMenuListView makes one for each new row, sets
 * the view type, then passes it to SwipeMenuCreator.create.
 */
package com.dalralin.android.client.lib.swipview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：由SwipeMenuCreator填入菜单项
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
	/** The row's adapter view type, set by the list before the creator runs. */
	private int mViewType;

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	public SwipeMenuItem getMenuItem(int index) {
		return mItems.get(index);
	}

	public int getViewType() {
		return mViewType;
	}

	/**
	 * Package-private, so only the list code sets the view type.
	 */
	void setViewType(int viewType) {
		mViewType = viewType;
	}
}
