/*
 * Sends an action on a trade (trade id, action id and reason text) to the server and reports back
 * through the caller's Handler. On a code of 0 it posts what 30002 with the server description.
 * Any other outcome, including an exception during the call, posts 30003 with the description when
 * one is present.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;

/**
 * 交易执行任务
 */
public class TradeActionTask extends BaseTask {
	private Context mContext;
	private Api api;
	private Handler handler;
	private String tradeId;
	private int actionId;
	private String reson;

	public TradeActionTask(Context context, Handler handler, String tradeId, String reson, int actionId) {
		super(context);
		this.mContext = context;
		this.handler = handler;
		this.tradeId = tradeId;
		this.reson = reson;
		this.actionId = actionId;
		this.api = Api.getInstance(mContext);
	}

	@Override
	protected String doInBackground(Object... params) {
		BaseResponse baseResponse = null;
		try {
			// Exceptions are printed and leave baseResponse null, which sends the failure message
			// below.
			baseResponse = api.tradeAction(tradeId, actionId, reson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (baseResponse != null && baseResponse.getCode() == 0) {
			Message message = new Message();
			message.what = 30002;
			// The success branch passes the description without a null check, so obj can be null
			// here too.
			message.obj = baseResponse.getDescription();
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 30003;
			if (baseResponse != null && baseResponse.getDescription() != null) {
				message.obj = baseResponse.getDescription();
			}
			handler.sendMessage(message);
		}
		return super.doInBackground(params);
	}

}
