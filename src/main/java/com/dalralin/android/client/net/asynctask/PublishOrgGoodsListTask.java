/*
 * Pages through the goods published by one organisation and posts the result to the caller's
 * Handler. Its message codes, 30000 and 30001, are the same as the other list tasks use. A screen
 * that runs several of these tasks against one Handler cannot tell from what alone which task
 * answered.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.GoodBriefInfoListResponse;
import com.dalralin.android.client.net.Api;

/**
 * 单位设备列表
 */
public class PublishOrgGoodsListTask extends BaseTask {
	private Context mContext;
	private Api api;
	private Handler handler;
	private int orgId;
	private int from;
	private int max;

	public PublishOrgGoodsListTask(Context context, Handler handler, int orgId,
			int from, int max) {
		super(context);
		mContext = context;
		this.handler = handler;
		this.orgId = orgId;
		this.from = from;
		this.max = max;
		api = Api.getInstance(mContext);
	}

	@Override
	protected String doInBackground(Object... params) {
		GoodBriefInfoListResponse response = null;
		try {
			// orgId selects the organisation. from and max bound the page.
			response = api.getOrgGoodsList(orgId, from, max);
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
