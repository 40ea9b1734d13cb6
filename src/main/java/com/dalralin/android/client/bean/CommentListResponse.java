/*
 * Holds a list of Comment entries plus a total count that is set on its own, so total and the
 * list's size can differ.
 */
package com.dalralin.android.client.bean;

import java.util.ArrayList;
import java.util.List;

public class CommentListResponse extends BaseResponse {


    private static final long serialVersionUID = 1L;

    /**
     * 总数
     */
    private int total;

    /**
     * 评论列表
     */
	private List<Comment> dataList = new ArrayList<Comment>();

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<Comment> getDataList() {
		return dataList;
	}
	/**
	 * The list starts empty; passing null here replaces that default and getDataList then returns
	 * null.
	 */
	public void setDataList(List<Comment> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String toString() {
		return "CommentListResponse [total=" + total + ", dataList="
				+ dataList + "]";
	}
	
}
