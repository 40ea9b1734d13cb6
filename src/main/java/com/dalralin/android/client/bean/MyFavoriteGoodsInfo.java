/*
 * Holds one favourited item, read-only through getters with no setters, and compared by goodsId
 * alone, so two entries for the same goods collapse into one in a HashSet even when their status
 * or price differ.
 */
package com.dalralin.android.client.bean;

/**
 * 收藏的商品. Filled by Gson, so the field names are the JSON keys. Two items are equal
 * when their goodsId is.
 */
public class MyFavoriteGoodsInfo {

	/**
	 * 商品id
	 */
	private long goodsId;
	/**
	 * 基本类型
	 */
	private long baseTypeId;
	/**
	 * 名称
	 */
	private String goodsName;
	/**
	 * 0 有效, 其他 已失效
	 */
	private int goodsStatus;
	/**
	 * 所在地
	 */
	private String location;
	/**
	 * 评分
	 */
	private double score;
	/**
	 * 单价
	 */
	private double unitPrice;
	/**
	 * 单位
	 */
	private String unit;
	/**
	 * 图片
	 */
	private String image;

	public long getGoodsId() {
		return goodsId;
	}

	public long getBaseTypeId() {
		return baseTypeId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public int getGoodsStatus() {
		return goodsStatus;
	}

	public String getLocation() {
		return location;
	}

	public double getScore() {
		return score;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public String getUnit() {
		return unit;
	}

	public String getImage() {
		return image;
	}

	@Override
	public int hashCode() {
		// Same fold of the long id into an int as Long.hashCode, the XOR of its high and low 32
		// bits, so goodsId 7 hashes to 7.
		return (int) (goodsId ^ (goodsId >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof rejects null and any other class, including a GoodBriefInfo with the same id.
		if (!(obj instanceof MyFavoriteGoodsInfo))
			return false;
		return goodsId == ((MyFavoriteGoodsInfo) obj).goodsId;
	}

	@Override
	public String toString() {
		return "MyFavoriteGoodsInfo [goodsId=" + goodsId + ", baseTypeId=" + baseTypeId
				+ ", goodsName=" + goodsName + ", goodsStatus=" + goodsStatus + ", location=" + location
				+ ", score=" + score + ", unitPrice=" + unitPrice + ", unit=" + unit
				+ ", image=" + image + "]";
	}

}
