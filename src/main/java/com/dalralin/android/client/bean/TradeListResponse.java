package com.dalralin.android.client.bean;

import java.util.List;

/**
 * total is the count the server gives, not the size of dataList.
 */
public class TradeListResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * 总数
	 */
	private int total;
	/**
	 * 订单列表
	 */
	private List<MyOrderInfo> dataList;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<MyOrderInfo> getDataList() {
		return dataList;
	}

	public void setDataList(List<MyOrderInfo> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String toString() {
		return "TradeListResponse [total=" + total + ", dataList=" + dataList + "]";
	}

}
