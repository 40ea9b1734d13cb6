/*
 * Carries a list of AddressInfo entries on top of BaseResponse; the list starts empty, so a new
 * instance yields an empty list rather than null.
 */
package com.dalralin.android.client.bean;

import java.util.ArrayList;
import java.util.List;

public class AddressInfoListResponse extends BaseResponse {


    private static final long serialVersionUID = 1L;
    /**
     * 地址列表
     */
	private List<AddressInfo> dataList = new ArrayList<AddressInfo>();

	public List<AddressInfo> getDataList() {
		return dataList;
	}
	/**
	 * Replaces the list reference outright; passing null makes getDataList return null.
	 */
	public void setDataList(List<AddressInfo> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String toString() {
		return "AddressInfoListResponse [dataList=" + dataList + "]";
	}
	
}
