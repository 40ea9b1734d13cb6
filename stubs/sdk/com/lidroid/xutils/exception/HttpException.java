/*
 * Stand-in for xUtils 2 (com.lidroid.xutils) HttpException, which the app's code imports but no
 * package registry serves. Only what the app and this stand-in's HttpUtils use.
 */
package com.lidroid.xutils.exception;

/**
 * A failed transfer: an I/O error, or an HTTP status of 300 or more.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}
}
