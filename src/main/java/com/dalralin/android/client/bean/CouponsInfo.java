/*
 * Holds one coupon as six values fixed by the constructor; there are getters but no setters, so a
 * changed coupon means a new object. Every field is a primitive or a String, so default Java
 * serialization covers the whole object.
 */
package com.dalralin.android.client.bean;

import java.io.Serializable;

/**
 * 优惠券. flag: 0, 1 or 2 picks how the coupon is drawn.
 */
public class CouponsInfo implements Serializable {

	/**
	 * Kept at 1, so a stored form still loads after fields are added, with the new fields coming
	 * back as null or 0.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 优惠券id
	 */
	private String id;
	/**
	 * 金额(元)
	 */
	private double price;
	/**
	 * 使用范围
	 */
	private String scope;
	/**
	 * 开始日期
	 */
	private String startDate;
	/**
	 * 结束日期
	 */
	private String endDate;
	/**
	 * 状态
	 */
	private int flag;

	/**
	 * Stores the arguments as given with no check; startDate and endDate stay plain text and are
	 * never compared here.
	 */
	public CouponsInfo(String id, double price, String scope, String startDate, String endDate, int flag) {
		super();
		this.id = id;
		this.price = price;
		this.scope = scope;
		this.startDate = startDate;
		this.endDate = endDate;
		this.flag = flag;
	}

	public double getPrice() {
		return price;
	}

	public String getScope() {
		return scope;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public int getFlag() {
		return flag;
	}

	@Override
	public String toString() {
		return "CouponsInfo [id=" + id + ", price=" + price + ", scope=" + scope
				+ ", startDate=" + startDate + ", endDate=" + endDate + ", flag=" + flag + "]";
	}

}
