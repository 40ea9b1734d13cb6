/*
 * Fetches the detail of one trade by its id and reports once to the Handler: 30000 with the
 * response when its code is 0, otherwise 30001. An exception leaves response null, so it lands in
 * the failure branch with no obj.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.OrderDetailInfoResponse;
import com.dalralin.android.client.net.Api;

public class OrderDetailTask extends BaseTask {
	private Context mContext;
	private Api api;
	private Handler handler;
	private String tradeId;

	public OrderDetailTask(Context context, Handler handler,
			String tradeId) {
		super(context);
		mContext = context;
		this.handler = handler;
		this.tradeId = tradeId;
		api = Api.getInstance(mContext);
	}

	@Override
	protected String doInBackground(Object... params) {
		OrderDetailInfoResponse response = null;
		try {
			// tradeId is passed as given. An empty or null id is left for the Api or the server to
			// reject.
			response = api.getTradeDetail(tradeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null && response.getCode() == 0) {
			Message msg = new Message();
			msg.what = 30000;
			msg.obj = response;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 30001;
			if (response != null && response.getDescription() != null) {
				msg.obj = response.getDescription();
			}
			handler.sendMessage(msg);
		}
		return super.doInBackground(params);
	}

}
