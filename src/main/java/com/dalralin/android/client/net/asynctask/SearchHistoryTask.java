/*
 * Loads the search history list in the background. It sends 30008 to the Handler on success and
 * 30009 on failure, codes kept apart from the 30000 and 30001 of the list tasks. A thrown
 * exception leaves response null and is reported as 30009 with no obj.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.SearchHistoryResponse;
import com.dalralin.android.client.net.Api;

/**
 * 历史搜索
 *
 */
public class SearchHistoryTask extends BaseTask{
	private Context mContext;
	private Api api;
	private Handler handler;
	public SearchHistoryTask(Context context,Handler handler) {
		super(context);
		mContext = context;
		this.handler=handler;
		api =Api.getInstance(mContext);
	}
	
	@Override
	protected String doInBackground(Object... params) {
		SearchHistoryResponse response = null;
		try {
			response = api.getSearchHistoryList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null && response.getCode() == 0) {
			Message msg = new Message();
			msg.what = 30008;
			msg.obj = response;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 30009;
			if (response != null && response.getDescription() != null) {
				msg.obj = response.getDescription();
			}
			handler.sendMessage(msg);
		}
		return super.doInBackground(params);
	}

}
