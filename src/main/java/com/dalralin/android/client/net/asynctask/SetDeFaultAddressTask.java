/*
 * Asks the server to make one address the default and reports the result to the caller's Handler.
 * The constructor stores the address id and list position and gets the Api from Api.getInstance.
 * doInBackground makes the call, then sends one message: what 30008 carrying the position on
 * success, or 30009 carrying the server description (or a null obj) otherwise.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;

/**
 * 设置默认地址任务
 */
public class SetDeFaultAddressTask extends BaseTask {
	private Context mContext;
	private Api api;
	private Handler handler;
	private String addressId;
	/**
	 * Not sent to the server; it is handed back unchanged as the obj of the success message.
	 */
	private int position;

	public SetDeFaultAddressTask(Context context, Handler handler, String addressId, int position) {
		super(context);
		this.mContext = context;
		this.handler = handler;
		this.addressId = addressId;
		this.position = position;
		this.api = Api.getInstance(mContext);
	}

	@Override
	protected String doInBackground(Object... params) {
		BaseResponse baseResponse = null;
		try {
			// Long.valueOf throws NumberFormatException for a non-numeric id such as "abc"; the
			// catch turns that into the failure message, the same as a network error.
			baseResponse = api.setAddressDefault(Long.valueOf(addressId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a response code of 0 counts as success; a null response left by a caught exception
		// falls to the else branch.
		if (baseResponse != null && baseResponse.getCode() == 0) {
			Message message = new Message();
			message.what = 30008;
			message.obj = position;
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 30009;
			if (baseResponse != null && baseResponse.getDescription() != null) {
				message.obj = baseResponse.getDescription();
			}
			handler.sendMessage(message);
		}
		// The value returned comes from BaseTask; the outcome reaches the caller only through the
		// Handler message.
		return super.doInBackground(params);
	}

}
