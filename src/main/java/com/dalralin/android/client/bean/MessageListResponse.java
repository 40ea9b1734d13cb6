/*
 * Wraps one page of messages in a BaseResponse subtype: a total count plus the list, which stays
 * null until setContent runs.
 */
package com.dalralin.android.client.bean;

import java.util.List;

public class MessageListResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * 总数
	 */
	private int total;
	/**
	 * 消息列表
	 */
	private List<Message> content;

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Message> getContent() {
		return content;
	}

	public void setContent(List<Message> content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "MessageListResponse [total=" + total + ", content=" + content + "]";
	}

}
