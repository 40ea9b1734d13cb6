/*
 * Loads a page of the user's trades and posts the result to a Handler. The exception from the Api
 * call is swallowed and leaves response null, so the same 30001 path covers both a thrown
 * exception and a server error code. 30000 carries the response only when its code is 0.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.TradeListResponse;
import com.dalralin.android.client.net.Api;

public class MyOrderListTask extends BaseTask{
	private Context mContext;
	private Api api;
	private Handler handler;
	private int from;
	private int max;
	
	public MyOrderListTask (Context context,Handler handler,int from,int max ) {
		super(context);
		mContext = context;
		this.handler=handler;
		this.from=from;
		this.max=max;
		api =Api.getInstance(mContext);
	}


	@Override
	protected String doInBackground(Object... params) {
		TradeListResponse response = null;
		try {
			// The third argument is fixed at 2 and follows the paging window from and max.
			response = api.getTradeList(from, max, 2);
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
