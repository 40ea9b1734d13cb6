/*
 * Holds a reply to saving an address. Its fields can be set but have no getters, and toString
 * prints them all; the inherited code and description are not printed. Ids and codes are numbers
 * here, whereas AddressInfo keeps them as text.
 */
package com.dalralin.android.client.bean;

/**
 * Reply to adding or changing an address; callers use only code and description.
 */
public class AddressAddResponse extends BaseResponse {

	/**
	 * Fixed, so that compatible field changes do not break reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 地址id
	 */
	private long addressId;
	/**
	 * 市编码
	 */
	private int cityCode;
	/**
	 * 区县编码
	 */
	private int districtCode;
	/**
	 * 收货人
	 */
	private String name;
	/**
	 * 详细地址
	 */
	private String detail;
	/**
	 * 电话
	 */
	private String phone;
	/**
	 * 用户id
	 */
	private int userId;

	/**
	 * addressId is a long while the region codes and userId are ints, so a code outside the int
	 * range cannot be stored.
	 */
	public void setAddressId(long addressId) {
		this.addressId = addressId;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public void setDistrictCode(int districtCode) {
		this.districtCode = districtCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "AddressAddResponse [addressId=" + addressId + ", cityCode=" + cityCode
				+ ", districtCode=" + districtCode + ", name=" + name + ", detail=" + detail
				+ ", phone=" + phone + ", userId=" + userId + "]";
	}

}
