/*
 * Fetches the details of one trade-buy id and passes them to the caller's Handler. On a code of 0
 * the whole TradeBuyInfo goes out as what 30000. Otherwise what 30001 goes out with the
 * description or a null obj. TradeBuyTask and UserInfoTask use the same two what values.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.TradeBuyInfo;
import com.dalralin.android.client.net.Api;

/**
 * 交易信息获取
 */
public class TradeBuyInfoTask extends BaseTask {
	private Api api;
	private Context mContext;
	private Handler handler;
	private String tradeBuyId;

	public TradeBuyInfoTask(Context context, Handler handler, String tradeBuyId) {
		super(context);
		this.mContext = context;
		this.handler = handler;
		this.tradeBuyId = tradeBuyId;
		this.api = Api.getInstance(mContext);
	}

	@Override
	protected String doInBackground(Object... params) {
		TradeBuyInfo tradeBuyInfo = null;
		try {
			tradeBuyInfo = api.tradeBuyInfo(tradeBuyId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null object from a caught exception and a non-zero code both lead to the failure
		// message.
		if (tradeBuyInfo != null && tradeBuyInfo.getCode() == 0) {
			Message message = new Message();
			message.what = 30000;
			message.obj = tradeBuyInfo;
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 30001;
			if (tradeBuyInfo != null && tradeBuyInfo.getDescription() != null) {
				message.obj = tradeBuyInfo.getDescription();
			}
			handler.sendMessage(message);
		}
		return super.doInBackground(params);
	}

}
