/*
 * Reads the reply to a buy request into TradeBuyInfo, taking code and description from the top
 * level and only tradeBuyId, as a long, from payload.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.TradeBuyInfo;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

public class TradeBuyHandler extends BaseResponseHandler<TradeBuyInfo> {

	@Override
	public TradeBuyInfo resolveResponse(ResponseWrapper myWrapper) {
		String json =  this.parseText(myWrapper);
		TradeBuyInfo result = new TradeBuyInfo();
		try{
			
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setDescription(jsonObjWrapper.getString("description"));
			result.setCode(jsonObjWrapper.getInt("code"));
			JsonObjWrapper obj = jsonObjWrapper.getJSONObject("payload");
			// When payload is null, tradeBuyId keeps whatever default TradeBuyInfo gives it.
			if(obj != null){
				result.setTradeBuyId(obj.getLong("tradeBuyId"));
			}
		}catch(Exception e){
			// Errors are printed, and the object is returned with whatever fields were set before
			// the failure.
			e.printStackTrace();
		}
		return result;	
	}

}
