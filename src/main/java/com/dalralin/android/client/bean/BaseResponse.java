/*
 * Base of the reply beans: every subclass inherits code and description and is serializable.
 */
package com.dalralin.android.client.bean;

import java.io.Serializable;

/**
 * Envelope of every reply: code 0 means success, any other code a failure whose description is
 * shown to the user. code starts at -1, so a reply that cannot be read at all is not taken for a
 * success.
 */
public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 返回码, 0为成功
	 */
	private int code = -1;
	/**
	 * 返回信息
	 */
	private String description;

	/**
	 * Callers check getCode() == 0 for success; a reply whose code is never set reads as -1.
	 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// The subclasses' toString methods print only their own fields, so this output appears
		// only for a plain BaseResponse.
		return "BaseResponse [code=" + code + ", description=" + description + "]";
	}

}
