/*
 * Holds a user's real name, id card number and three card pictures. As a BaseResponse it can also
 * carry a reply's code and description. Each field has a plain getter and setter.
 */
package com.dalralin.android.client.bean;

/**
 * 认证信息. The three pictures are urls of uploaded files.
 */
public class AuthenticationInfo extends BaseResponse {

	/**
	 * Fixed, so that compatible field changes keep instances serialized earlier readable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 身份证号
	 */
	private String idcard;
	/**
	 * 身份证正面图片
	 */
	private String idcardPositive;
	/**
	 * 身份证反面图片
	 */
	private String idcardNegative;
	/**
	 * 手持身份证照片
	 */
	private String idcardHandheld;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIdcardPositive() {
		return idcardPositive;
	}

	public void setIdcardPositive(String idcardPositive) {
		this.idcardPositive = idcardPositive;
	}

	public String getIdcardNegative() {
		return idcardNegative;
	}

	public void setIdcardNegative(String idcardNegative) {
		this.idcardNegative = idcardNegative;
	}

	public String getIdcardHandheld() {
		return idcardHandheld;
	}

	public void setIdcardHandheld(String idcardHandheld) {
		this.idcardHandheld = idcardHandheld;
	}

	@Override
	public String toString() {
		// Prints the id card number and the picture urls in full, but not the inherited code and
		// description.
		return "AuthenticationInfo [name=" + name + ", idcard=" + idcard
				+ ", idcardPositive=" + idcardPositive + ", idcardNegative=" + idcardNegative
				+ ", idcardHandheld=" + idcardHandheld + "]";
	}

}
