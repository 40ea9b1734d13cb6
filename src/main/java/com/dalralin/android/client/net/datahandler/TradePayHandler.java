/*
 * Builds a TradePayResponse from the pay reply: description and code from the envelope, then the
 * trade fields from payload.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.TradePayResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

/**
 * 支付 and 二次支付: reads the trade id, the order number and the signed order text that is
 * handed to the payment SDK.
 */
public class TradePayHandler extends BaseResponseHandler<TradePayResponse> {

	@Override
	public TradePayResponse resolveResponse(ResponseWrapper myWrapper) {
		String json =  this.parseText(myWrapper);
		TradePayResponse result = new TradePayResponse();
		try{
			
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setDescription(jsonObjWrapper.getString("description"));
			result.setCode(jsonObjWrapper.getInt("code"));
			JsonObjWrapper obj = jsonObjWrapper.getJSONObject("payload");
			// Without a payload the trade fields keep the defaults of a new TradePayResponse, so
			// only code and description carry data.
			if(obj != null){
				result.setTradeId(obj.getLong("tradeId"));
				result.setOrderNo(obj.getString("orderNo"));
				result.setSignedOrderInfo(obj.getString("signedOrderInfo"));
			}
		}catch(Exception e){
			// A parse failure is only logged. The partly filled result is still returned, never
			// null.
			e.printStackTrace();
		}
		return result;	
	}

}
