package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.InstrumentDetail;
import com.dalralin.android.client.fragment.HomeGoodsTypeFragment;
import com.dalralin.android.client.net.Api;

/**
 * Loads one goods detail and reports it to the handler. It sends 30000 with the detail, or 30001
 * with the server description when there is one.
 */
public class InstrumentDetailsTask extends BaseTask {
	private Api api;
	private Handler han;
	private long baseTypeId;
	private long goodsId;

	public InstrumentDetailsTask(Context context, Handler han, long baseTypeId,
			long goodsId) {
		super(context);
		api = Api.getInstance(context);
		this.han = han;
		this.baseTypeId = baseTypeId;
		this.goodsId = goodsId;
	}

	@Override
	protected String doInBackground(Object... params) {
		InstrumentDetail detail = null;
		try {
			// base type 102 is loaded through the service detail endpoint
			if(baseTypeId == HomeGoodsTypeFragment.typeOfServer){
				detail = api.getServiceDetail( goodsId);
			}else {
				detail = api.getInstrumentDetail(goodsId);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A thrown exception leaves detail null, so it still ends in the 30001 branch and the handler
		// always gets exactly one message.
		Message msg = new Message();
		if (detail != null && detail.getCode() == 0) {
			msg.what = 30000;
			msg.obj = detail;
			han.sendMessage(msg);
		} else {
			msg.what = 30001;
			String decs = detail != null ? detail.getDescription() : null;
			if (decs != null) {
				msg.obj = decs;
			}
			han.sendMessage(msg);
		}
		return super.doInBackground(params);
	}

}
