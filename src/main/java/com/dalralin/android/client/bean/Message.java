/*
 * Carries one notification record whose fields are private with getters only, apart from the read
 * flag, so nothing in this class writes them after creation and isRead is the only value code can
 * change.
 */
package com.dalralin.android.client.bean;

/**
 * 消息. Filled by Gson, so the field names are the JSON keys.
 * type: 1 留言, 2 认证结果, 3 仪器, 4 服务, 5 订单; linkId is the trade or goods id it points to.
 */
public class Message {

	/**
	 * 消息id
	 */
	private long messageId;
	/**
	 * 消息类型
	 */
	private int type;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 内容
	 */
	private String content;
	/**
	 * 发送人昵称
	 */
	private String nickname;
	/**
	 * 关联id
	 */
	private long linkId;
	/**
	 * 0 未读, 1 已读
	 */
	private int isRead;
	/**
	 * 认证结果: 1 通过, 0 未通过
	 */
	private int status;
	/**
	 * 时间
	 */
	private String updateTime;

	public long getMessageId() {
		return messageId;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * linkId is a long, so a message with no link reads as 0.
	 */
	public long getLinkId() {
		return linkId;
	}

	public int getIsRead() {
		return isRead;
	}

	/**
	 * The only setter, used to flip the read state, for example from 0 to 1; the value is not
	 * range-checked.
	 */
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getStatus() {
		return status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	@Override
	public String toString() {
		return "Message [messageId=" + messageId + ", type=" + type + ", title=" + title
				+ ", content=" + content + ", nickname=" + nickname + ", linkId=" + linkId
				+ ", isRead=" + isRead + ", status=" + status + ", updateTime=" + updateTime + "]";
	}

}
