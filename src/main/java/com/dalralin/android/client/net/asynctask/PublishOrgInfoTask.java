/*
 * Fetches one organisation's info in the background and reports 30004 on success or 30005 on
 * failure. These differ from the 30000 and 30001 the goods list tasks send, so both kinds of
 * result can share one Handler. The class extends AsyncTask directly rather than BaseTask, and
 * doInBackground returns null.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.PublishOrgInfoResponse;
import com.dalralin.android.client.net.Api;

public class PublishOrgInfoTask extends AsyncTask<Object, Void, String> {
	private Context mContext;
	private Api api;
	private Handler handler;
	private int orgId;

	public PublishOrgInfoTask(Context context, Handler handler, int orgId) {
		mContext = context;
		this.handler = handler;
		this.orgId = orgId;
		api = Api.getInstance(mContext);
	}

	@Override
	protected String doInBackground(Object... params) {
		PublishOrgInfoResponse response = null;
		try {
			response = api.getOrgInfo(orgId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null && response.getCode() == 0) {
			Message msg = new Message();
			msg.what = 30004;
			msg.obj = response;
			handler.sendMessage(msg);
		} else{
			Message msg = new Message();
			msg.what = 30005;
			if (response != null && response.getDescription() != null) {
				msg.obj = response.getDescription();
			}
			handler.sendMessage(msg);
		}
		return null;
	}

}
