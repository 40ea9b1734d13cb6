/*
 * Holds the full detail of one trade: the goods and price package bought, money amounts, payment,
 * status with its text, and both parties' contact data. Every field is a primitive or a String, so
 * default Java serialization writes the whole object, and fields not set stay 0, 0.0 or null. The
 * class only stores values and checks no relation between them, such as whether the total matches
 * unit price times number.
 */
package com.dalralin.android.client.bean;

import java.io.Serializable;

/**
 * 订单详情. Money is in cents; unitPrice and goodsAllPrice are doubles so that dividing
 * them by 100 keeps the cents. description is the reason of a refused trade or refund.
 */
public class OrderDetailInfo implements Serializable {

	/**
	 * Kept at 1, so a stored form written before new fields were added still loads, with those
	 * fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 订单id
	 */
	private long id;
	/**
	 * 订单号
	 */
	private String tradeNum;
	/**
	 * 下单时间
	 */
	private String tradeTime;
	/**
	 * 商品id
	 */
	private long goodsId;
	/**
	 * 商品名称
	 */
	private String goodsName;
	/**
	 * 价格套餐
	 */
	private String priceName;
	/**
	 * 图片
	 */
	private String imageUrl;
	/**
	 * 单价(分)
	 */
	private double unitPrice;
	/**
	 * 单位
	 */
	private String unit;
	/**
	 * 数量
	 */
	private int number;
	/**
	 * 支付方式
	 */
	private String payType;
	/**
	 * 总价(分)
	 */
	private double goodsAllPrice;
	/**
	 * 支付时间
	 */
	private String payTime;
	/**
	 * 订单状态
	 */
	private int status;
	/**
	 * 状态描述
	 */
	private String statusDesc;
	/**
	 * 拒单/拒退款原因
	 */
	private String description;
	/**
	 * 买家id
	 */
	private long buyerId;
	/**
	 * 买家名称
	 */
	private String buyerName;
	/**
	 * 买家昵称
	 */
	private String buyerNickName;
	/**
	 * 买家所在地区
	 */
	private String buyerLocation;
	/**
	 * 买家地址
	 */
	private String buyerAddress;
	/**
	 * 买家电话
	 */
	private String buyerPhone;
	/**
	 * 机构名称
	 */
	private String orgName;
	/**
	 * 机构id
	 */
	private long orgId;
	/**
	 * 卖家id
	 */
	private long sellerId;
	/**
	 * 卖家名称
	 */
	private String sellerName;
	/**
	 * 卖家昵称
	 */
	private String sellerNickName;
	/**
	 * 卖家所在地区
	 */
	private String sellerLocation;
	/**
	 * 卖家地址
	 */
	private String sellerAddress;
	/**
	 * 卖家电话
	 */
	private String sellerPhone;
	/**
	 * 卖家头像
	 */
	private String sellerAvatar;
	/**
	 * 卖家公司. No reply fills it, so it stays null and the screen shows orgName.
	 */
	private String sellerCompany;
	/**
	 * 基本类型
	 */
	private long baseTypeId;

	public void setId(long id) {
		this.id = id;
	}

	public String getTradeNum() {
		return tradeNum;
	}

	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * A double of cents, so a unit price of 1999 stands for 19.99 yuan, and a fraction of a cent
	 * is kept rather than cut off.
	 */
	public double getUnitPrice() {
		return unitPrice;
	}

	/**
	 * Takes cents as a double; no rounding is done here.
	 */
	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * An int count of units; 0 means it was never set.
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * Accepts any int, including 0 or a negative number, without a check.
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * payType is text naming the payment method, stored as received.
	 */
	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * Stored as given and never recomputed: unitPrice 1999 with number 3 gives 5997 here only if
	 * the sender set it so.
	 */
	public double getGoodsAllPrice() {
		return goodsAllPrice;
	}

	public void setGoodsAllPrice(double goodsAllPrice) {
		this.goodsAllPrice = goodsAllPrice;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	/**
	 * status is an int whose meaning is carried separately in statusDesc; the two are set
	 * independently, so they can disagree.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	/**
	 * Returns the free-text reason, or null when none was set.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBuyerId(long buyerId) {
		this.buyerId = buyerId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public void setBuyerNickName(String buyerNickName) {
		this.buyerNickName = buyerNickName;
	}

	public String getBuyerLocation() {
		return buyerLocation;
	}

	public void setBuyerLocation(String buyerLocation) {
		this.buyerLocation = buyerLocation;
	}

	/**
	 * Buyer and seller contact fields are plain Strings with no format check, and any of them may
	 * be null.
	 */
	public String getBuyerAddress() {
		return buyerAddress;
	}

	public void setBuyerAddress(String buyerAddress) {
		this.buyerAddress = buyerAddress;
	}

	public String getBuyerPhone() {
		return buyerPhone;
	}

	public void setBuyerPhone(String buyerPhone) {
		this.buyerPhone = buyerPhone;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public void setSellerId(long sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	/**
	 * getSellerNickName and getSellerName return separate fields, and either may be null on its
	 * own.
	 */
	public String getSellerNickName() {
		return sellerNickName;
	}

	public void setSellerNickName(String sellerNickName) {
		this.sellerNickName = sellerNickName;
	}

	public String getSellerLocation() {
		return sellerLocation;
	}

	public void setSellerLocation(String sellerLocation) {
		this.sellerLocation = sellerLocation;
	}

	public String getSellerAddress() {
		return sellerAddress;
	}

	public void setSellerAddress(String sellerAddress) {
		this.sellerAddress = sellerAddress;
	}

	public String getSellerPhone() {
		return sellerPhone;
	}

	public void setSellerPhone(String sellerPhone) {
		this.sellerPhone = sellerPhone;
	}

	public void setSellerAvatar(String sellerAvatar) {
		this.sellerAvatar = sellerAvatar;
	}

	/**
	 * No setter exists and nothing in this class assigns the field, so this returns null unless
	 * the field is written by reflection.
	 */
	public String getSellerCompany() {
		return sellerCompany;
	}

	/**
	 * A long type code, 0 when never set.
	 */
	public long getBaseTypeId() {
		return baseTypeId;
	}

	public void setBaseTypeId(long baseTypeId) {
		this.baseTypeId = baseTypeId;
	}

	@Override
	public String toString() {
		// Prints every field, including the address and phone data of both parties, so the result
		// carries personal contact details.
		return "OrderDetailInfo [id=" + id + ", tradeNum=" + tradeNum + ", tradeTime=" + tradeTime
				+ ", goodsId=" + goodsId + ", goodsName=" + goodsName + ", priceName=" + priceName
				+ ", imageUrl=" + imageUrl + ", unitPrice=" + unitPrice + ", unit=" + unit
				+ ", number=" + number + ", payType=" + payType + ", goodsAllPrice=" + goodsAllPrice
				+ ", payTime=" + payTime + ", status=" + status + ", statusDesc=" + statusDesc
				+ ", description=" + description + ", buyerId=" + buyerId + ", buyerName=" + buyerName
				+ ", buyerNickName=" + buyerNickName + ", buyerLocation=" + buyerLocation
				+ ", buyerAddress=" + buyerAddress + ", buyerPhone=" + buyerPhone
				+ ", orgName=" + orgName + ", orgId=" + orgId + ", sellerId=" + sellerId
				+ ", sellerName=" + sellerName + ", sellerNickName=" + sellerNickName
				+ ", sellerLocation=" + sellerLocation + ", sellerAddress=" + sellerAddress
				+ ", sellerPhone=" + sellerPhone + ", sellerAvatar=" + sellerAvatar
				+ ", sellerCompany=" + sellerCompany + ", baseTypeId=" + baseTypeId + "]";
	}

}
