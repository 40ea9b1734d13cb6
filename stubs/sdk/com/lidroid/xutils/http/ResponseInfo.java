/*
 * Stand-in for xUtils 2 (com.lidroid.xutils) ResponseInfo, which the app's code imports but no
 * package registry serves. Only what the app and this stand-in's HttpUtils use.
 */
package com.lidroid.xutils.http;

/**
 * The result of a finished transfer: the response body for send, the target file for download.
 */
public final class ResponseInfo<T> {
	/**
	 * Only the result is kept; the xUtils ResponseInfo also carries a status code and headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
