/*
 * Converts a reply's payload.content array into a list of Message using Gson, and copies total,
 * code and description onto a MessageListResponse. With no payload, or an empty content array, the
 * content stays the empty list attached at the start.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.Message;
import com.dalralin.android.client.bean.MessageListResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MessageListHandler extends BaseResponseHandler<MessageListResponse> {

	@Override
	public MessageListResponse resolveResponse(ResponseWrapper myWrapper) {
		MessageListResponse result = new MessageListResponse();
		List<Message> dataList = new ArrayList<Message>();
		// Attaching an empty list first means callers get a list even when the reply has no
		// messages or parsing fails.
		result.setContent(dataList);
		String json =  this.parseText(myWrapper);
		try{
			
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setCode(jsonObjWrapper.getInt("code"));
			result.setDescription(jsonObjWrapper.getString("description"));
			JsonObjWrapper jsonObjResult = jsonObjWrapper.getJSONObject("payload");
			if(jsonObjResult!=null){
				JsonArrayWrapper dataListJson = jsonObjResult.getJSONArray("content");
				int total = jsonObjResult.getInt("total");
				result.setTotal(total);
				if(dataListJson!=null && dataListJson.length() > 0){
					// Gson needs the TypeToken to recover the generic List<Message> type. The
					// resulting new list replaces the earlier one, which is why it has to be set
					// on the result again.
					dataList = new Gson().fromJson(dataListJson.toString(), new TypeToken<List<Message>>() {}.getType());
					result.setContent(dataList);
				}
			}
			
		}catch(Exception e){
			// Errors are printed and swallowed, so the caller gets whatever was parsed before the
			// failure.
			e.printStackTrace();
		}
		return result;	
	}

}
