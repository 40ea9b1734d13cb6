/*
 * Holds a user's profile: id, nickname, role, verification state, avatar, mall id, admin flag,
 * phone and email. It extends BaseResponse, so a reply object can itself be kept as the user
 * record. Setters store values as given and getters return them unchanged, with no checks or
 * conversion.
 */
package com.dalralin.android.client.bean;

/**
 * 用户信息. Filled from the login, register and user-info replies and kept in SPUtil as
 * "user_info".
 */
public class UserInfo extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * 用户id
	 */
	private long userId;
	/**
	 * 昵称
	 */
	private String name;
	/**
	 * 角色: 1 未认证, 2 和 3 已认证
	 */
	private int roleId;
	/**
	 * 认证状态 0-4
	 */
	private int action;
	/**
	 * 头像
	 */
	private String avatar;
	/**
	 * 商城Id
	 */
	private long ogrId;
	/**
	 * 是否是商城管理员
	 */
	private int isOrgAdmin;
	/**
	 * 手机号
	 */
	private String phone;
	/**
	 * 邮箱
	 */
	private String email;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Raw role number; per the field comment 1 is unverified and 2 or 3 verified, and no mapping
	 * is done here.
	 */
	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setOgrId(long ogrId) {
		this.ogrId = ogrId;
	}

	public void setIsOrgAdmin(int isOrgAdmin) {
		this.isOrgAdmin = isOrgAdmin;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String toString() {
		// Includes phone and email, so anything that logs this object writes them out as well.
		return "UserInfo [userId=" + userId + ", name=" + name + ", roleId=" + roleId
				+ ", action=" + action + ", avatar=" + avatar + ", ogrId=" + ogrId
				+ ", isOrgAdmin=" + isOrgAdmin + ", phone=" + phone + ", email=" + email + "]";
	}

}
