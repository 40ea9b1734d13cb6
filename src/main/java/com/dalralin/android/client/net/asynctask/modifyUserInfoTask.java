/*
 * Sends a new nickname, avatar and email to the server through Api.modifyUserInfo and reports the
 * outcome to the caller's Handler. On a code of 0 it posts what 30002 with no obj. Otherwise it
 * posts 30003.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;

/**
 * 修改用户信息任务
 */
public class modifyUserInfoTask extends BaseTask {

	private Api api;
	private String nickName, avatar, email;
	private Handler han;

	public modifyUserInfoTask(Context context, Handler han, String nickName, String avatar, String email) {
		super(context);
		this.han = han;
		this.nickName = nickName;
		this.avatar = avatar;
		this.email = email;
		this.api = Api.getInstance(context);
	}

	@Override
	protected String doInBackground(Object... params) {

		BaseResponse modifyUserInfo = null;
		try {
			modifyUserInfo = api.modifyUserInfo(nickName, avatar, email);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One Message is built before the branch, and each path sends it exactly once.
		Message msg = new Message();
		if (modifyUserInfo != null && modifyUserInfo.getCode() == 0) {
			msg.what = 30002;
			han.sendMessage(msg);
		} else {
			msg.what = 30003;
			if (modifyUserInfo != null) {
				// Unlike the other tasks, there is no null check on the description, so obj may
				// still be null.
				msg.obj = modifyUserInfo.getDescription();
			}
			han.sendMessage(msg);
		}
		return super.doInBackground(params);
	}

}
