/*
 * Holds a total count and a list of GoodBriefInfo entries on top of BaseResponse; the list has no
 * initial value.
 */
package com.dalralin.android.client.bean;

import java.util.List;

public class GoodBriefInfoListResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	private int total;
	/**
	 * Stays null until setDataList is called, so callers must check getDataList before iterating.
	 */
	private List<GoodBriefInfo> dataList;
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<GoodBriefInfo> getDataList() {
		return dataList;
	}
	public void setDataList(List<GoodBriefInfo> dataList) {
		this.dataList = dataList;
	}
	@Override
	public String toString() {
		return "GoodBriefInfoListResponse [total=" + total + ", dataList="
				+ dataList + "]";
	}
	
}
