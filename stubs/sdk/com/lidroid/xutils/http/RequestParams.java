/*
 * Stand-in for xUtils 2 (com.lidroid.xutils) RequestParams, which the app's code imports but no
 * package registry serves. Only what the app uses: file body parts.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Body parameters of a request; file parts are sent as multipart/form-data.
 */
public class RequestParams {
	private final List<Map.Entry<String, File>> fileParams = new ArrayList<Map.Entry<String, File>>();

	/**
	 * Holds file parts only; the xUtils class also takes string, query and header parameters.
	 */
	public void addBodyParameter(String key, File file) {
		fileParams.add(new AbstractMap.SimpleEntry<String, File>(key, file));
	}

	/** The file parts, name to file, in the order they were added (read by HttpUtils). */
	public List<Map.Entry<String, File>> getFileParams() {
		return fileParams;
	}
}
