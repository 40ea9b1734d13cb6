/*
 * Runs a generic background request. The caller supplies the request as an INet callback plus the
 * two message codes to use, and executeTask builds and starts the task. doInBackground runs the
 * callback off the UI thread, then sends one message to the Handler. On code 0 that is the success
 * code with the response; otherwise it is the failure code with the description or a null obj.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;

/**
 * 接口数据请求
 */
public class RequestNetTask extends BaseTask {
	private Context context;
	private Handler handler;

	private INet iNet;

	private int handlerFlagSuccess;
	private int handlerFlagFailed;

	private RequestNetTask(Context context, Handler handler, INet iNet,
			int handlerFlagSuccess, int handlerFlagFailed) {
		super(context);
		this.context = context;
		this.handler = handler;
		this.iNet = iNet;
		this.handlerFlagFailed = handlerFlagFailed;
		this.handlerFlagSuccess = handlerFlagSuccess;
	}

	@Override
	protected String doInBackground(Object... params) {
		BaseResponse response = null;
		try {
			response = iNet.request();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null && response.getCode() == 0) {
			Message msg = new Message();
			msg.what = handlerFlagSuccess;
			msg.obj = response;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = handlerFlagFailed;
			if (response != null && response.getDescription() != null) {
				msg.obj = response.getDescription();
			}
			handler.sendMessage(msg);
		}

		return super.doInBackground(params);
	}

	/**
	 * The constructor is private, so outside this class this is the only way to get a task. Each
	 * call creates and starts a new task.
	 */
	public static void executeTask(Context context, Handler handler,
			int handlerFlagSuccess, int handlerFlagFailed, INet iNet) {
		RequestNetTask task = new RequestNetTask(context, handler, iNet,
				handlerFlagSuccess, handlerFlagFailed);
		task.execute();
	}

	public interface INet {
		public BaseResponse request()throws Exception;
	}

}
