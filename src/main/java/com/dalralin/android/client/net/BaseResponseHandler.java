/*
 * Defines what every api reply handler provides: resolveResponse builds the typed result, and most
 * subclasses begin it by calling parseText to decode the raw bytes.
 */
package com.dalralin.android.client.net;

import java.nio.charset.Charset;

/**
 * Base of the classes in net.datahandler. apis.xml names one subclass for each api; BaseApi
 * creates a new instance of it for every reply and returns what resolveResponse gives back.
 */
public abstract class BaseResponseHandler<T> {

	/**
	 * Turns the reply into the api's result object.
	 */
	public abstract T resolveResponse(ResponseWrapper myWrapper);

	/**
	 * Returns the reply body as text, decoded with the charSet of apis.xml, or UTF-8 when apis.xml
	 * names none. The text is not parsed.
	 */
	public String parseText(ResponseWrapper myWrapper) {
		// An unknown charset name makes Charset.forName throw, and nothing here catches it.
		String charSet = ApiParser.charSet != null ? ApiParser.charSet : "UTF-8";
		return new String(myWrapper.getBody(), Charset.forName(charSet));
	}

}
