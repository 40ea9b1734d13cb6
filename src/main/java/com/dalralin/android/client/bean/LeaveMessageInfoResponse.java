/*
 * Holds a list of LeaveMessageInfo entries and a separate total count on top of BaseResponse.
 */
package com.dalralin.android.client.bean;

import java.util.ArrayList;
import java.util.List;

public class LeaveMessageInfoResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * 总数
	 */
	private int total;

	/**
	 * 留言列表
	 */
	private List<LeaveMessageInfo> dataList = new ArrayList<LeaveMessageInfo>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<LeaveMessageInfo> getDataList() {
		return dataList;
	}

	/**
	 * The list starts empty; passing null replaces that default, and getDataList then returns
	 * null.
	 */
	public void setDataList(List<LeaveMessageInfo> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String toString() {
		return "LeaveMessageInfoResponse [total=" + total + ", dataList="
				+ dataList + "]";
	}

}
