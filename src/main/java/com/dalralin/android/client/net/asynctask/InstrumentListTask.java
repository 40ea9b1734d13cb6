/*
 * Fetches one page of brief goods info for a type, a price range, sort options and a name filter
 * on the task's background thread, then reports to the caller's Handler. The constructor only
 * stores the arguments. doInBackground makes one Api call and sends one message: 30000 with the
 * response when its code is 0, otherwise 30001.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.GoodBriefInfoListResponse;
import com.dalralin.android.client.net.Api;

public class InstrumentListTask extends BaseTask {
	private Api api;
	private Handler han;
	private Context context;
	private String from;
	private String max;
	private String sortScore;
	private String sortPrice;
	private String sortTrade;
	private String beginPrice;
	private String endPrice;
	private String nameFilter;
	/**
	 * Type id passed on as it is. The paging, price and sort fields above stay strings and are
	 * neither parsed nor checked here.
	 */
	private long typeFileter;

	public InstrumentListTask(Context context, Handler han, String from,
			String max, long typeId, String beginPrice, String endPrice,
			String sortTrade, String sortPrice, String sortScore, String nameFilter) {
		super(context);
		this.han = han;
		api = Api.getInstance(context);
		this.from =from;
		this.max = max;
		this.typeFileter =typeId;
		this.beginPrice = beginPrice;
		this.endPrice = endPrice;
		this.sortPrice = sortPrice;
		this.sortScore = sortScore;
		this.sortTrade = sortTrade;
		this.nameFilter =nameFilter;
	}

	@Override
	protected String doInBackground(Object... params) {
		try {
			// The argument order here differs from the constructor's: sortTrade, sortPrice and
			// sortScore follow the price range. Changing either signature means keeping this call
			// in step.
			GoodBriefInfoListResponse il = api.getGoodBriefList2(from, max, typeFileter, beginPrice, endPrice, sortTrade, sortPrice, sortScore, nameFilter);
			Message msg = new Message();

			if (il != null && il.getCode() == 0) {
				msg.what = 30000;
				msg.obj = il;
				han.sendMessage(msg);
			} else {
				// On failure obj stays null unless the server sent a description, so a 30001
				// handler must accept a null obj. An exception also sends 30001 with a null obj.
				Message msg2 = new Message();
				msg2.what = 30001;
				if (il != null && il.getDescription() != null) {
					msg2.obj = il.getDescription();
				}
				han.sendMessage(msg2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 30001;
			han.sendMessage(msg);
		}
		return super.doInBackground(params);
	}

}
