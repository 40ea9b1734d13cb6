/*
 * Places an order for a goods id, a price id and a quantity, and reports the TradeBuyInfo the
 * server returns to the caller's Handler. On a code of 0 the full response is sent as what 30000.
 * Any other case sends 30001 with the server description when one is present.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.TradeBuyInfo;
import com.dalralin.android.client.net.Api;

/**
 * 下单任务
 */
public class TradeBuyTask extends BaseTask {
	private Api api;
	private Context mContext;
	private Handler handler;
	private String goodsId, priceId;
	/**
	 * Passed to the Api as given; this class does not check the range.
	 */
	private int num;

	public TradeBuyTask(Context context, Handler handler, String goodsId, String priceId, int num) {
		super(context);
		this.mContext = context;
		this.handler = handler;
		this.goodsId = goodsId;
		this.priceId = priceId;
		this.num = num;
		this.api = Api.getInstance(mContext);
	}

	@Override
	protected String doInBackground(Object... params) {
		TradeBuyInfo baseResponse = null;
		try {
			// Any exception is printed and leaves the response null, so the failure message is
			// sent.
			baseResponse = api.tradeBuy(goodsId, priceId, num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (baseResponse != null && baseResponse.getCode() == 0) {
			Message message = new Message();
			message.what = 30000;
			message.obj = baseResponse;
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 30001;
			if (baseResponse != null && baseResponse.getDescription() != null) {
				message.obj = baseResponse.getDescription();
			}
			handler.sendMessage(message);
		}
		return super.doInBackground(params);
	}

}
