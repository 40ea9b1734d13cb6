/*
 * Holds a list of MyInvoiceInfo entries together with a total count and two stored amounts. The
 * field comments describe these amounts as invoiceable and already invoiced.
 */
package com.dalralin.android.client.bean;

import java.util.ArrayList;
import java.util.List;

public class MyInvoiceInfoResponse extends BaseResponse {


    private static final long serialVersionUID = 1L;
    /**
     * 总条数
     */
    private int total;
    /**
     * 可开发票金额
     */
    private double payMoneys;
    /**
     * 已开发票金额
     */
    private double freeMoneys;
    /**
     * 发票列表
     */
   private List<MyInvoiceInfo> dataList = new ArrayList<MyInvoiceInfo>();
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * payMoneys and freeMoneys are stored independently; nothing here derives one from the other
	 * or from the list.
	 */
	public double getPayMoneys() {
		return payMoneys;
	}
	public void setPayMoneys(double payMoneys) {
		this.payMoneys = payMoneys;
	}
	public double getFreeMoneys() {
		return freeMoneys;
	}
	public void setFreeMoneys(double freeMoneys) {
		this.freeMoneys = freeMoneys;
	}
	/**
	 * The list starts empty, so this returns null only after setDataList has been given null.
	 */
	public List<MyInvoiceInfo> getDataList() {
		return dataList;
	}
	public void setDataList(List<MyInvoiceInfo> dataList) {
		this.dataList = dataList;
	}
	@Override
	public String toString() {
		return "MyInvoiceInfoListResponse [total=" + total + ", payMoneys="
				+ payMoneys + ", freeMoneys=" + freeMoneys + ", dataList="
				+ dataList + "]";
	}
   
}
