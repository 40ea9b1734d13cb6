/*
 * Holds one delivery address. As a BaseResponse it also carries a reply's code and description and
 * can be serialized. The seven-argument constructor builds an address without an id, and the
 * eight-argument one adds the id. location, isDefault and the region names can only be set through
 * setters.
 */
package com.dalralin.android.client.bean;

/**
 * 收货地址. The province, city and county ids are region codes kept as text; province, city
 * and county are their names, filled by the address picker.
 */
public class AddressInfo extends BaseResponse {

	/**
	 * Fixed, so that compatible field changes keep instances serialized earlier readable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 地址id
	 */
	private String id;
	/**
	 * 收货人
	 */
	private String nickName;
	/**
	 * 所在地区
	 */
	private String location;
	/**
	 * 省编码
	 */
	private String provinceId;
	/**
	 * 市编码
	 */
	private String cityId;
	/**
	 * 区县编码
	 */
	private String countyId;
	/**
	 * 详细地址
	 */
	private String address;
	/**
	 * 电话
	 */
	private String phone;
	/**
	 * 邮编
	 */
	private String postCode;
	/**
	 * 是否默认地址
	 */
	private boolean isDefault;
	/**
	 * 省
	 */
	private String province;
	/**
	 * 市
	 */
	private String city;
	/**
	 * 区县
	 */
	private String county;

	/**
	 * All fields start as null, and isDefault as false.
	 */
	public AddressInfo() {
		super();
	}

	/**
	 * Leaves id, location, isDefault and the three region names unset. The argument order puts
	 * phone second, before the region ids, which differs from the field order, so callers must
	 * match it carefully.
	 */
	public AddressInfo(String nickName, String phone, String provinceId, String cityId, String countyId,
			String address, String postCode) {
		super();
		this.nickName = nickName;
		this.phone = phone;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.countyId = countyId;
		this.address = address;
		this.postCode = postCode;
	}

	public AddressInfo(String id, String nickName, String phone, String provinceId, String cityId,
			String countyId, String address, String postCode) {
		// Delegates first and then adds the id, so both constructors fill the same seven fields in
		// the same way.
		this(nickName, phone, provinceId, cityId, countyId, address, postCode);
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	/**
	 * Under JavaBeans naming, this getter and setIsDefault map to a property called isDefault,
	 * matching the field. Renaming either one can change the property name that bean-based
	 * serializers read or write.
	 */
	public boolean isIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	@Override
	public String toString() {
		// Prints every field, with unset ones as "null".
		return "AddressInfo [id=" + id + ", nickName=" + nickName + ", location=" + location
				+ ", provinceId=" + provinceId + ", cityId=" + cityId + ", countyId=" + countyId
				+ ", address=" + address + ", phone=" + phone + ", postCode=" + postCode
				+ ", isDefault=" + isDefault + ", province=" + province + ", city=" + city
				+ ", county=" + county + "]";
	}

}
