/*
 * Lists the goods one user has published within an organisation, one page at a time, and hands the
 * outcome to a Handler. Success means a response with code 0 and is sent as 30000. Anything else,
 * including a thrown exception, is sent as 30001 with the server description or a null obj.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.GoodBriefInfoListResponse;
import com.dalralin.android.client.net.Api;

/**
 * 已发布设备
 * 
 */
public class PublisherGoodsListTask extends BaseTask {
	private Context mContext;
	private Api api;
	private Handler handler;
	private int orgId;
	private int userId;
	private int from;
	private int max;

	public PublisherGoodsListTask(Context context, Handler handler, int orgId,
			int userId, int from, int max) {
		super(context);
		mContext = context;
		this.handler = handler;
		this.orgId = orgId;
		this.userId = userId;
		this.from = from;
		this.max = max;
		api = Api.getInstance(mContext);
	}

	@Override
	protected String doInBackground(Object... params) {
		GoodBriefInfoListResponse response = null;
		try {
			// orgId and userId together narrow the list. from and max set the page window.
			response = api.getOrgUserGoodsList(orgId, userId, from, max);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null && response.getCode() == 0) {
			Message msg = new Message();
			msg.what = 30000;
			msg.obj = response;
			handler.sendMessage(msg);
		} else{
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
