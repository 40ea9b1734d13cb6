/*
 * Requests one page of the user's invoices in the background. A non-zero code, a null response or
 * a thrown exception each become a single 30001 message whose obj is the server's description or
 * null, so the handler must check obj before casting it to String. Success sends 30000 with the
 * full response.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.MyInvoiceInfoResponse;
import com.dalralin.android.client.net.Api;

public class MyInvoiceListTask extends BaseTask{
	private Context mContext;
	private Api api;
	private Handler handler;
	private int from;
	private int max;
	
	public MyInvoiceListTask (Context context,Handler handler,int from,int max) {
		super(context);
		mContext = context;
		this.handler=handler;
		this.from=from;
		this.max=max;
		api =Api.getInstance(mContext);
		
	}
	
	@Override
	protected String doInBackground(Object... params) {
		MyInvoiceInfoResponse response = null;
		try {
			// from and max go straight to the Api as the paging window.
			response = api.getMyInvoiceList(from, max);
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
