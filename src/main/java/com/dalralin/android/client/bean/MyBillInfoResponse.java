/*
 * Combines a list of MyBillInfo entries with summary values for one userId: a total count, total
 * income and total spending. Each summary value is set separately rather than derived from the
 * list.
 */
package com.dalralin.android.client.bean;

import java.util.List;

public class MyBillInfoResponse extends BaseResponse {


    private static final long serialVersionUID = 1L;
    
    /**
     * 总条数
     */
    private int total;
    
    /**
     * 用户id
     */
    private String userId;
    /**
     * 总收入
     */
    private double getMoneys;
    /**
     * 总消费
     */
    private double payMoneys;
    /**
     * 账单列表
     */
    private List<MyBillInfo> dataList;
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Returns the stored total as given; it is not summed from the entries' getMoney values, so
	 * the two can differ.
	 */
	public double getGetMoneys() {
		return getMoneys;
	}
	public void setGetMoneys(double getMoneys) {
		this.getMoneys = getMoneys;
	}
	public double getPayMoneys() {
		return payMoneys;
	}
	public void setPayMoneys(double payMoneys) {
		this.payMoneys = payMoneys;
	}
	/**
	 * dataList has no initial value, so this returns null until setDataList is called.
	 */
	public List<MyBillInfo> getDataList() {
		return dataList;
	}
	public void setDataList(List<MyBillInfo> dataList) {
		this.dataList = dataList;
	}
	@Override
	public String toString() {
		return "MyBillInfoResponse [total=" + total + ", userId=" + userId
				+ ", getMoneys=" + getMoneys + ", payMoneys=" + payMoneys
				+ ", dataList=" + dataList + "]";
	}
	
}
