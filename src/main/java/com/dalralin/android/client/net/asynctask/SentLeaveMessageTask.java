/*
 * Sends a message, with an optional image, for one trade and reports the result with its own
 * codes. Success is 30006. Failure is 30007, with the server description in obj when there is one.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;

/**
 * 发送留言
 */
public class SentLeaveMessageTask extends BaseTask {

	private Context mContext;
	private Api api;
	private Handler handler;

	private String content;
	private String image;
	private String tradeId;

	public SentLeaveMessageTask(Context context, Handler handler, String content,
			String image, String tradeId) {
		super(context);
		mContext = context;
		this.handler = handler;
		this.content = content;
		this.image = image;
		this.tradeId = tradeId;
		api = Api.getInstance(mContext);
	}

	@Override
	protected String doInBackground(Object... params) {
		BaseResponse response = null;
		try {
			// content, image and tradeId are passed through unchanged.
			response = api.sentLeaveMessage(content, image, tradeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null && response.getCode() == 0) {
			Message msg = new Message();
			// The success message carries no obj, so the handler learns only that the send worked,
			// not any returned data.
			msg.what = 30006;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 30007;
			if (response != null && response.getDescription() != null) {
				msg.obj = response.getDescription();
			}
			handler.sendMessage(msg);
		}

		return super.doInBackground(params);
	}

}
