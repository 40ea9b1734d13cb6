/*
 * Holds one row of an order list, filled through setters: id, goods title, price, image, time,
 * status and the other party's name and phone.
 */
package com.dalralin.android.client.bean;

/**
 * 订单列表中的一项. price is in cents.
 */
public class MyOrderInfo {

	/**
	 * 订单id
	 */
	private long id;
	/**
	 * 商品名称
	 */
	private String title;
	/**
	 * 金额(分)
	 */
	private long price;
	/**
	 * 图片
	 */
	private String imgUrl;
	/**
	 * 下单时间
	 */
	private String creatTime;
	/**
	 * 订单状态
	 */
	private int status;
	/**
	 * 对方电话
	 */
	private String phoneNum;
	/**
	 * 对方名称
	 */
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * price is a long count of cents, so 1999 means 19.99 yuan and no fraction of a cent can be
	 * stored.
	 */
	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * creatTime is the order time as text, kept unparsed.
	 */
	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	/**
	 * status is a bare int with no named values here; an unset order reads as 0.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "MyOrderInfo [id=" + id + ", title=" + title + ", price=" + price
				+ ", imgUrl=" + imgUrl + ", creatTime=" + creatTime + ", status=" + status
				+ ", phoneNum=" + phoneNum + ", name=" + name + "]";
	}

}
