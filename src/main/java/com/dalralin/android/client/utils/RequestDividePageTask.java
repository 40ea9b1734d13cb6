package com.dalralin.android.client.utils;

/**
 * 分页加载
 */
public interface RequestDividePageTask {
	/**
	 * Loads pageSize rows starting at startIndex; a startIndex of 0 is a refresh.
	 */
	void updateData(int startIndex, int pageSize);
}
