/*
 * Loads the current user's info through Api.getUserInfo, which takes no arguments, and passes it
 * to the caller's Handler. A code of 0 sends what 30000 with the UserInfo. Any other outcome sends
 * 30001 with the description when present.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.Api;

/**
 * 获取用户信息
 */
public class UserInfoTask extends BaseTask {
	private Api api;
	private Context mContext;
	private Handler handler;

	public UserInfoTask(Context context, Handler handler) {
		super(context);
		this.mContext = context;
		this.handler = handler;
		this.api = Api.getInstance(mContext);
	}

	@Override
	protected String doInBackground(Object... params) {
		UserInfo userInfo = null;
		try {
			// An exception is printed and leaves userInfo null, which sends the failure message.
			userInfo = api.getUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (userInfo != null && userInfo.getCode() == 0) {
			Message message = new Message();
			message.what = 30000;
			message.obj = userInfo;
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 30001;
			if (userInfo != null && userInfo.getDescription() != null) {
				message.obj = userInfo.getDescription();
			}
			handler.sendMessage(message);
		}
		return super.doInBackground(params);
	}

}
