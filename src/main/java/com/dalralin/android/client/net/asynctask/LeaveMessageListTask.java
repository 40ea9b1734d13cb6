/*
 * Loads a page of left messages for one trade in the background and reports through a Handler. A
 * failed call is swallowed and leaves the response null, so every failure goes into the single
 * 30001 branch. Code 0 is the only success and sends 30000 with the whole response.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.LeaveMessageInfoResponse;
import com.dalralin.android.client.net.Api;

/**
 * 留言列表返回
 * 
 */
public class LeaveMessageListTask extends BaseTask {

	private Context mContext;
	private Api api;
	private Handler handler;
	private int from;
	private int max;
	private String tradeId;
	
	public LeaveMessageListTask (Context context,Handler handler,int from,int max,String tradeId) {
		super(context);
		mContext = context;
		this.handler=handler;
		this.from=from;
		this.max=max;
		this.tradeId=tradeId;
		api =Api.getInstance(mContext);
	}
	
	@Override
	protected String doInBackground(Object... params) {
		LeaveMessageInfoResponse response = null;
		try {
			// from and max set the paging window. tradeId is passed unchecked, so a null id
			// reaches the Api as null.
			response = api.getLeaveMessageList(from, max, tradeId);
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
