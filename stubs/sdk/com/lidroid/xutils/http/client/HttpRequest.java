/*
 * Stand-in for xUtils 2 (com.lidroid.xutils) HttpRequest, which the app's code imports but no
 * package registry serves. Only the method constant the app uses.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/** HTTP method of HttpUtils.send; the name is the request method sent. */
	public enum HttpMethod {
		/**
		 * Only POST exists; the xUtils enum also has GET, PUT, DELETE and others.
		 */
		POST
	}
}
