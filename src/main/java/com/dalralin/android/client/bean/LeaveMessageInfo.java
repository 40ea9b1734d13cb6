/*
 * Holds one message left on an item: sender nickname, avatar, id, text, image and time, all as
 * Strings, filled either through the six-argument constructor or one setter at a time.
 */
package com.dalralin.android.client.bean;

/**
 * 留言. userId is the sender's id as text.
 */
public class LeaveMessageInfo {

	/**
	 * 昵称
	 */
	private String name;
	/**
	 * 头像
	 */
	private String avatar;
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 留言内容
	 */
	private String content;
	/**
	 * 图片
	 */
	private String image;
	/**
	 * 时间
	 */
	private String updateTime;

	/**
	 * Leaves every field null so they can be filled later through the setters.
	 */
	public LeaveMessageInfo() {
		super();
	}

	/**
	 * All six parameters are Strings, so swapping two of them compiles without warning; the order
	 * is name, avatar, userId, content, image, updateTime.
	 */
	public LeaveMessageInfo(String name, String avatar, String userId, String content, String image,
			String updateTime) {
		super();
		this.name = name;
		this.avatar = avatar;
		this.userId = userId;
		this.content = content;
		this.image = image;
		this.updateTime = updateTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		return "LeaveMessageInfo [name=" + name + ", avatar=" + avatar + ", userId=" + userId
				+ ", content=" + content + ", image=" + image + ", updateTime=" + updateTime + "]";
	}

}
