/*
 * Stand-in for xUtils 2 (com.lidroid.xutils) RequestCallBack, which the app's code imports but no
 * package registry serves. Only what the app uses. It declares no showShortToast /
 * showLoadingDialog / hidenDialog, so anonymous subclasses inside an activity reach the
 * activity's methods of those names.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the steps of one HttpUtils transfer, all on the main thread: onStart, then onLoading
 * while bytes move, then onSuccess or onFailure.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/**
	 * @param total bytes expected (-1 if unknown)
	 * @param current bytes moved so far
	 * @param isUploading true while a request body is sent, false while a response is read
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	/**
	 * Unlike xUtils, there is no onCancelled hook to override.
	 */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
