package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.GoodTypeInfoFistLevResponse;
import com.dalralin.android.client.net.Api;

public class ResourceHomeInstrumentTask extends BaseTask {
	private Api api;
	private Handler han;
	private Context context;

	/**
	 * Loads the first-level goods types.
	 */
	public ResourceHomeInstrumentTask(Context context, Handler han) {
		super(context);
		api = Api.getInstance(context);
		this.han = han;
	}

	@Override
	protected String doInBackground(Object... params) {
		Message msg = new Message();
		// One Message object is shared by all branches. No response is a failure (30001 with a null
		// obj); an exception sends 30005 with a fixed text in obj.
		try {
			GoodTypeInfoFistLevResponse response = api.getGoodTypeFirst();
			// 30000 carries the response, and 30001 carries the server description.
			if (response != null && response.getCode() == 0) {
				msg.what = 30000;
				msg.obj = response;
				han.sendMessage(msg);

			} else {
				msg.obj = response != null ? response.getDescription() : null;
				msg.what = 30001;
				han.sendMessage(msg);

			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.obj = "异常了";
			msg.what = 30005;
			han.sendMessage(msg);
		}
		return super.doInBackground(params);
	}

}
