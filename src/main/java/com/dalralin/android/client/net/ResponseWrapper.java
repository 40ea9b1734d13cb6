/*
 * Carries the reply bytes undecoded from HttpClientManager.execute to the handler, so the choice
 * of charset stays with parseText.
 */
package com.dalralin.android.client.net;

/**
 * The raw body of a successful (HTTP 200) reply, handed from BaseApi to the api's handler, which
 * turns it into text with BaseResponseHandler.parseText.
 */
public class ResponseWrapper {

	/**
	 * 返回内容
	 */
	private byte[] body;

	public ResponseWrapper(byte[] body) {
		super();
		this.body = body;
	}

	public byte[] getBody() {
		return body;
	}

}
