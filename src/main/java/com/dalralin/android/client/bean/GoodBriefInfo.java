/*
 * Holds one row of a goods list, filled through setters, where primitive fields start at 0 and
 * Strings at null until set. equals and hashCode read goodsId alone and ignore every other field,
 * so a HashSet or List.contains treats a row whose name or price changed as the same row.
 */
package com.dalralin.android.client.bean;

/**
 * 商品列表中的一项. Two items are equal when their goodsId is, so a page loaded twice is not
 * listed twice.
 */
public class GoodBriefInfo {

	/**
	 * 商品id
	 */
	private long goodsId;
	/**
	 * 基本类型: 101 仪器, 102 服务, 201 查件
	 */
	private long baseTypeId;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 单价(分)
	 */
	private int unitprice;
	/**
	 * 图片
	 */
	private String image;
	/**
	 * 评分
	 */
	private double score;
	/**
	 * 所在地
	 */
	private String location;
	/**
	 * 价格
	 */
	private String price;
	/**
	 * 成交数
	 */
	private int tradeCount;
	/**
	 * 发布时间
	 */
	private String publishTime;
	/**
	 * 单位
	 */
	private String unit;

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public long getBaseTypeId() {
		return baseTypeId;
	}

	public void setBaseTypeId(long baseTypeId) {
		this.baseTypeId = baseTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(int unitprice) {
		this.unitprice = unitprice;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getTradeCount() {
		return tradeCount;
	}

	public void setTradeCount(int tradeCount) {
		this.tradeCount = tradeCount;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its high and low halves, the same mix
		// Long.hashCode uses: goodsId 5 gives 5, and 4294967296 (high half 1, low half 0) gives 1,
		// so two ids can share a hash while equals still tells them apart.
		return (int) (goodsId ^ (goodsId >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof is false for null, so equals(null) returns false without a separate null
		// check; a subclass instance with the same goodsId is accepted as equal.
		if (!(obj instanceof GoodBriefInfo))
			return false;
		return goodsId == ((GoodBriefInfo) obj).goodsId;
	}

	@Override
	public String toString() {
		return "GoodBriefInfo [goodsId=" + goodsId + ", baseTypeId=" + baseTypeId
				+ ", name=" + name + ", unitprice=" + unitprice + ", image=" + image
				+ ", score=" + score + ", location=" + location + ", price=" + price
				+ ", tradeCount=" + tradeCount + ", publishTime=" + publishTime + ", unit=" + unit + "]";
	}

}
