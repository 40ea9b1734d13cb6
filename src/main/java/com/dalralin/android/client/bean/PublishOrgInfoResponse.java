/*
 * Carries a supplier's name, type and location on top of what BaseResponse holds, with plain
 * accessors and a toString for logging.
 */
package com.dalralin.android.client.bean;

/**
 * 供应商信息.
 */
public class PublishOrgInfoResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * 机构名称
	 */
	private String orgName;
	/**
	 * 机构类型
	 */
	private String orgType;
	/**
	 * 所在地
	 */
	private String location;

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public String toString() {
		// Lists only the three fields declared here, not any inherited from BaseResponse.
		return "PublishOrgInfoResponse [orgName=" + orgName + ", orgType=" + orgType
				+ ", location=" + location + "]";
	}

}
