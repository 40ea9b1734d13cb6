/*
 * Registers a user from three strings given to execute. On code 0 it sends 30002 with the returned
 * UserInfo to the Handler; otherwise it sends 30003.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.Api;

/**
 * 注册任务
 */
public class RegisterTask extends BaseTask {
	private Api api;
	private Handler han;

	public RegisterTask(Context context, Handler han) {
		super(context);
		api = Api.getInstance(context);
		this.han = han;
	}

	@Override
	protected String doInBackground(Object... params) {
		try {
			// params must hold at least three Strings. A missing or wrong-typed argument throws
			// inside the try and so becomes a 30003 with no obj.
			UserInfo ud = api.registerUserInfo((String) params[0],
					(String) params[1], (String) params[2]);
			int code = ud.getCode();
			Message msg = new Message();
			if (code == 0) {
				msg.what = 30002;
				msg.obj = ud;
				han.sendMessage(msg);
			} else {
				msg.obj = ud.getDescription();
				msg.what = 30003;
				han.sendMessage(msg);

			}
		} catch (Exception e) {
			e.printStackTrace();
			// 访问服务器异常: a failure with no description
			Message msg = new Message();
			msg.what = 30003;
			han.sendMessage(msg);
		}

		return super.doInBackground(params);
	}

}
