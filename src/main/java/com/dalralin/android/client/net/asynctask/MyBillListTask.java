/*
 * Fetches a page of the user's bill records between two time strings and hands the result to a
 * Handler. Code 0 sends 30000 with the response. Anything else sends 30001 with the server's
 * description when there is one. Exceptions are printed and treated like a missing response.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.MyBillInfoResponse;
import com.dalralin.android.client.net.Api;

public class MyBillListTask extends BaseTask{
	private Context mContext;
	private Api api;
	private Handler handler;
	private int from;
	private int max;
	private String beginTime;
	private String endTime;
	
	public MyBillListTask (Context context,Handler handler,int from,int max,String beginTime,String endTime) {
		super(context);
		mContext = context;
		this.handler=handler;
		this.from=from;
		this.max=max;
		this.beginTime=beginTime;
		this.endTime=endTime;
		api =Api.getInstance(mContext);
		
	}
	
	@Override
	protected String doInBackground(Object... params) {
		MyBillInfoResponse response = null;
		try {
			// The first argument is fixed at 2 for every task. Only the paging window and the
			// begin and end times come from the constructor, and they are passed on without
			// validation.
			response = api.getMyBillList(2,from, max,beginTime,endTime);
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
