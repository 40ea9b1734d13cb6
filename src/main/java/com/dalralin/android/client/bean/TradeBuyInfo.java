/*
 * Carries one purchase: the goods, the chosen price package, the seller, the quantity, the pay
 * type and the amount paid, with both money fields as int cents. It extends BaseResponse, so the
 * same object can serve as a reply. Every value is stored as given; payMoney is set on its own and
 * is not computed from unitPrice and number.
 */
package com.dalralin.android.client.bean;

/**
 * 购买信息. Money is in cents.
 */
public class TradeBuyInfo extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * 购买id
	 */
	private long tradeBuyId;
	/**
	 * 商品id
	 */
	private long goodsId;
	/**
	 * 商品名称
	 */
	private String goodsName;
	/**
	 * 价格套餐id
	 */
	private long priceId;
	/**
	 * 价格套餐
	 */
	private String priceName;
	/**
	 * 单位
	 */
	private String unit;
	/**
	 * 单价(分)
	 */
	private int unitPrice;
	/**
	 * 卖家id
	 */
	private long sellerId;
	/**
	 * 卖家名称
	 */
	private String sellerName;
	/**
	 * 数量
	 */
	private int number;
	/**
	 * 支付方式
	 */
	private int payType;
	/**
	 * 支付金额(分)
	 */
	private int payMoney;

	public long getTradeBuyId() {
		return tradeBuyId;
	}

	public void setTradeBuyId(long tradeBuyId) {
		this.tradeBuyId = tradeBuyId;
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

	public void setPriceId(long priceId) {
		this.priceId = priceId;
	}

	public String getPriceName() {
		return priceName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Cents as an int: 12345 means 123.45 when divided by 100 for display; an int tops out at
	 * 2147483647 cents.
	 */
	public int getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}

	public long getSellerId() {
		return sellerId;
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
	 * Quantity bought, counted in the package's unit.
	 */
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	/**
	 * Amount paid in cents, as set; for example 3 units at 1500 cents need not come back as 4500,
	 * since nothing here multiplies them.
	 */
	public int getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}

	@Override
	public String toString() {
		// The long ids print in full, and the money fields print as raw cents.
		return "TradeBuyInfo [tradeBuyId=" + tradeBuyId + ", goodsId=" + goodsId
				+ ", goodsName=" + goodsName + ", priceId=" + priceId + ", priceName=" + priceName
				+ ", unit=" + unit + ", unitPrice=" + unitPrice + ", sellerId=" + sellerId
				+ ", sellerName=" + sellerName + ", number=" + number + ", payType=" + payType
				+ ", payMoney=" + payMoney + "]";
	}

}
