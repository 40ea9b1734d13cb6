/*
 * Holds one price package as five text fields with plain getters and setters, so even the price
 * stays the string it was set to and must be parsed by whoever needs a number.
 */
package com.dalralin.android.client.bean;

/**
 * 价格套餐. unitPrice is integer cents as text; 0 means the price is negotiated.
 */
public class PricePackage {

	/**
	 * 套餐id
	 */
	private String priceId;
	/**
	 * 套餐名称
	 */
	private String name;
	/**
	 * 单价(分)
	 */
	private String unitPrice;
	/**
	 * 单位
	 */
	private String unit;
	/**
	 * 说明
	 */
	private String description;

	public String getPriceId() {
		return priceId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// String concatenation writes a null field as the word null, so unset fields show up as
		// such in logs.
		return "PricePackage [priceId=" + priceId + ", name=" + name + ", unitPrice=" + unitPrice
				+ ", unit=" + unit + ", description=" + description + "]";
	}

}
