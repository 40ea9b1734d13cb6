/*
 * Reply carrying the unread message count; an int field defaults to 0, so count reads 0 when it
 * was never set.
 */
package com.dalralin.android.client.bean;

public class UnReadMessageCountResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * 未读消息数量
	 */
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "UnReadMessageCountResponse [count=" + count + "]";
	}

}
