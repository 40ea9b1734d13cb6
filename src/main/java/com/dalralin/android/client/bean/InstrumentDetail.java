/*
 * Holds the full detail of one listed instrument or service as a BaseResponse subtype, with a
 * plain setter and getter per field. Most values are kept as text exactly as received, including
 * score, price and images, so parsing them into numbers or a list is left to the caller. Fields
 * for both kinds of item share the class, and any field that is never set stays null, 0 or false.
 */
package com.dalralin.android.client.bean;

import java.util.List;
import java.util.Map;

/**
 * 仪器/服务详情. The item's own description is kept in the inherited description.
 */
public class InstrumentDetail extends BaseResponse {

	/**
	 * While this stays 1, adding fields does not stop an older stored form from loading; the new
	 * fields come back as null, 0 or false.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 商品id
	 */
	private long goodIds;
	/**
	 * 图片, JSON数组文本
	 */
	private String images;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 类型
	 */
	private String type;
	/**
	 * 状态
	 */
	private int status;
	/**
	 * 评分
	 */
	private String score;
	/**
	 * 型号
	 */
	private String model;
	/**
	 * 生产商
	 */
	private String maker;
	/**
	 * 生产日期
	 */
	private String madeDate;
	/**
	 * 技术参数
	 */
	private String tecParam;
	/**
	 * 维护情况
	 */
	private String careState;
	/**
	 * 用途
	 */
	private String useField;
	/**
	 * 使用范围
	 */
	private String useScop;
	/**
	 * 购买日期
	 */
	private String buyDate;
	/**
	 * 机构名称
	 */
	private String orgName;
	/**
	 * 机构id
	 */
	private long orgId;
	/**
	 * 所在地
	 */
	private String location;
	/**
	 * 发布人昵称
	 */
	private String userName;
	/**
	 * 发布人id
	 */
	private long userId;
	/**
	 * 发布人头像
	 */
	private String avatar;
	/**
	 * 是否已收藏
	 */
	private boolean favourite;
	/**
	 * 价格
	 */
	private String price;
	/**
	 * 资质
	 */
	private String aptitude;
	/**
	 * 更新时间
	 */
	private String upDateTime;
	/**
	 * 服务领域
	 */
	private String serveField;
	/**
	 * 检测标准
	 */
	private String standard;
	/**
	 * 检测设备
	 */
	private String device;
	/**
	 * 检测周期
	 */
	private String period;
	/**
	 * 关键词
	 */
	private String keyword;
	/**
	 * 检测组
	 */
	private String testGroup;
	/**
	 * 检测方法
	 */
	private String testMethod;
	/**
	 * 其他
	 */
	private String other;
	/**
	 * 基本类型: 101 仪器, 102 服务
	 */
	private long baseTypeId;
	/**
	 * 样品要求
	 */
	private String sampleNeed;
	/**
	 * 特点
	 */
	private String feature;
	/**
	 * 联系人
	 */
	private String contactName;
	/**
	 * 联系邮箱
	 */
	private String contactEmail;
	/**
	 * 联系电话
	 */
	private String contactPhone;
	/**
	 * 规格参数
	 */
	private Map<String, String> specs;
	/**
	 * 价格套餐
	 */
	private List<PricePackage> pricePackages;

	/**
	 * Returns one id held as a long; 0 means it was never set.
	 */
	public long getGoodIds() {
		return goodIds;
	}

	public void setGoodIds(long goodIds) {
		this.goodIds = goodIds;
	}

	/**
	 * Returns the stored text unparsed; turning it into image addresses is up to the caller, and
	 * an empty or null value is passed through as is.
	 */
	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * score is text, not a number, so comparing or averaging scores needs a parse that can fail on
	 * empty or odd text.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getMaker() {
		return maker;
	}

	public void setMaker(String maker) {
		this.maker = maker;
	}

	public void setMadeDate(String madeDate) {
		this.madeDate = madeDate;
	}

	public void setTecParam(String tecParam) {
		this.tecParam = tecParam;
	}

	public void setCareState(String careState) {
		this.careState = careState;
	}

	public String getUseField() {
		return useField;
	}

	public void setUseField(String useField) {
		this.useField = useField;
	}

	public void setUseScop(String useScop) {
		this.useScop = useScop;
	}

	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * orgId and userId are longs, so a missing id reads as 0 rather than null.
	 */
	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * A primitive boolean, so an unset value reads as false, meaning not favourited.
	 */
	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	/**
	 * price is free text kept apart from the packages in pricePackages; nothing here ties the two
	 * together.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAptitude() {
		return aptitude;
	}

	public void setAptitude(String aptitude) {
		this.aptitude = aptitude;
	}

	public void setUpDateTime(String upDateTime) {
		this.upDateTime = upDateTime;
	}

	public String getServeField() {
		return serveField;
	}

	public void setServeField(String serveField) {
		this.serveField = serveField;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setTestGroup(String testGroup) {
		this.testGroup = testGroup;
	}

	public String getTestMethod() {
		return testMethod;
	}

	public void setTestMethod(String testMethod) {
		this.testMethod = testMethod;
	}

	public void setOther(String other) {
		this.other = other;
	}

	/**
	 * A long with no range check; 0 means unset, and any other value is stored as given.
	 */
	public long getBaseTypeId() {
		return baseTypeId;
	}

	public void setBaseTypeId(long baseTypeId) {
		this.baseTypeId = baseTypeId;
	}

	public String getSampleNeed() {
		return sampleNeed;
	}

	public void setSampleNeed(String sampleNeed) {
		this.sampleNeed = sampleNeed;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	/**
	 * Contact name, email and phone are plain text with no format check, and any of them may be
	 * null.
	 */
	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	/**
	 * Returns the stored map itself, null until setSpecs runs; changes made through it change this
	 * object.
	 */
	public Map<String, String> getSpecs() {
		return specs;
	}

	/**
	 * Keeps the caller's map by reference, so later edits to that map show up here as well.
	 */
	public void setSpecs(Map<String, String> specs) {
		this.specs = specs;
	}

	/**
	 * Null, not empty, until setPricePackages runs, so callers must check before iterating.
	 */
	public List<PricePackage> getPricePackages() {
		return pricePackages;
	}

	/**
	 * Keeps the given list by reference; order and duplicates stay as passed in.
	 */
	public void setPricePackages(List<PricePackage> pricePackages) {
		this.pricePackages = pricePackages;
	}

	@Override
	public String toString() {
		// Lists every field of this class, printing specs and pricePackages through their own
		// toString, but it does not call super.toString, so fields of BaseResponse are left out.
		return "InstrumentDetail [goodIds=" + goodIds + ", images=" + images + ", name=" + name
				+ ", type=" + type + ", status=" + status + ", score=" + score + ", model=" + model
				+ ", maker=" + maker + ", madeDate=" + madeDate + ", tecParam=" + tecParam
				+ ", careState=" + careState + ", useField=" + useField + ", useScop=" + useScop
				+ ", buyDate=" + buyDate + ", orgName=" + orgName + ", orgId=" + orgId
				+ ", location=" + location + ", userName=" + userName + ", userId=" + userId
				+ ", avatar=" + avatar + ", favourite=" + favourite + ", price=" + price
				+ ", aptitude=" + aptitude + ", upDateTime=" + upDateTime + ", serveField=" + serveField
				+ ", standard=" + standard + ", device=" + device + ", period=" + period
				+ ", keyword=" + keyword + ", testGroup=" + testGroup + ", testMethod=" + testMethod
				+ ", other=" + other + ", baseTypeId=" + baseTypeId + ", sampleNeed=" + sampleNeed
				+ ", feature=" + feature + ", contactName=" + contactName
				+ ", contactEmail=" + contactEmail + ", contactPhone=" + contactPhone
				+ ", specs=" + specs + ", pricePackages=" + pricePackages + "]";
	}

}
