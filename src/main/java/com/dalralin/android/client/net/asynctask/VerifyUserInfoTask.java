/*
 * Stores a Handler, an array of paths and the Api, but its doInBackground only returns the
 * BaseTask result. The class itself therefore sends no Handler message and makes no request of its
 * own.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;

import com.dalralin.android.client.net.Api;

/**
 * 认证信息任务
 */
public class VerifyUserInfoTask extends BaseTask {

	private Api api;
	private String[] bitPath;
	private Handler han;

	public VerifyUserInfoTask(Context context, Handler han, String[] bitPath) {
		super(context);
		this.bitPath = bitPath;
		this.han = han;
		this.api = Api.getInstance(context);
	}

	@Override
	protected String doInBackground(Object... params) {
		return super.doInBackground(params);
	}

}
