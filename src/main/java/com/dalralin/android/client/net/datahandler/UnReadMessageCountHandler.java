/*
 * Decodes the unread-count reply with parseText and copies code, description and payload.count
 * into an UnReadMessageCountResponse.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.UnReadMessageCountResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

/**
 * 未读消息数量: reads payload.count.
 */
public class UnReadMessageCountHandler extends BaseResponseHandler<UnReadMessageCountResponse> {

	@Override
	public UnReadMessageCountResponse resolveResponse(ResponseWrapper myWrapper) {
		String json =  this.parseText(myWrapper);
		UnReadMessageCountResponse result = new UnReadMessageCountResponse();
		try{
			
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setDescription(jsonObjWrapper.getString("description"));
			result.setCode(jsonObjWrapper.getInt("code"));
			JsonObjWrapper obj = jsonObjWrapper.getJSONObject("payload");
			// When payload is absent, count keeps the default of a new response.
			if(obj != null){
				result.setCount(obj.getInt("count"));
			}
		}catch(Exception e){
			// Errors are logged and the result is returned as filled so far, so callers always get
			// a non-null object.
			e.printStackTrace();
		}
		return result;	
	}

}
