/*
 * Uploads the image at a local path to the given URL via Api.upLoadFile and reports the result to
 * the caller's Handler. On a code of 0 it sends what 30004 with the UpLoadFileResponse. Otherwise
 * it sends 30005 with the description or a null obj. These are the same what values TradePayTask
 * uses.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.UpLoadFileResponse;
import com.dalralin.android.client.net.Api;

/**
 * 图片上传
 */
public class UploadImageTask extends BaseTask {
	private Context mContext;
	private Api api;
	private Handler handler;
	private String imgPath;
	private String netUrl;

	public UploadImageTask(Context context, Handler handler, String imgPath, String netUrl) {
		super(context);
		this.mContext = context;
		this.handler = handler;
		this.imgPath = imgPath;
		this.netUrl = netUrl;
		this.api = Api.getInstance(mContext);
	}

	@Override
	protected String doInBackground(Object... params) {
		UpLoadFileResponse upLoadFileResponse = null;
		try {
			// File or network errors thrown here are printed and leave the response null, so the
			// failure message is sent.
			upLoadFileResponse = api.upLoadFile(imgPath, netUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a code of 0 counts as a successful upload.
		if (upLoadFileResponse != null && upLoadFileResponse.getCode() == 0) {
			Message message = new Message();
			message.what = 30004;
			message.obj = upLoadFileResponse;
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 30005;
			if (upLoadFileResponse != null && upLoadFileResponse.getDescription() != null) {
				message.obj = upLoadFileResponse.getDescription();
			}
			handler.sendMessage(message);
		}
		return super.doInBackground(params);
	}

}
