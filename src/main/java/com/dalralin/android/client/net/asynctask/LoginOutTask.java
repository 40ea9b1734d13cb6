/*
 * Calls the logout endpoint off the UI thread and tells the Handler the outcome. Unlike the list
 * tasks, an exception sends its own code, 30005, with no obj. Callers can therefore tell a failed
 * request apart from a server refusal, which is 30001.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;

public class LoginOutTask extends BaseTask {
	private Api api;
	private Handler han;

	public LoginOutTask(Context context, Handler han) {
		super(context);
		this.han = han;
		api = Api.getInstance(context);
	}

	@Override
	protected String doInBackground(Object... params) {

		// One Message is shared by whichever branch runs. The catch sets what to 30005 before it
		// sends.
		Message message = new Message();

		try {
			BaseResponse resp = api.logout();
			// 30000 with the response on success, 30001 with the description string otherwise.
			if (resp != null && resp.getCode() == 0) {
				message.what = 30000;
				message.obj = resp;
				han.sendMessage(message);
			} else {
				message.what = 30001;
				message.obj = resp.getDescription();
				han.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 30005;
			han.sendMessage(message);
		}

		return super.doInBackground(params);
	}
}
