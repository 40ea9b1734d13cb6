/*
 * Reply holding the search history as a list of strings; getDataList returns null until
 * setDataList is called.
 */
package com.dalralin.android.client.bean;

import java.util.List;

public class SearchHistoryResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * 搜索记录
	 */
	private List<String> dataList;

	public List<String> getDataList() {
		return dataList;
	}

	public void setDataList(List<String> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String toString() {
		return "SearchHistoryResponse [dataList=" + dataList + "]";
	}

}
