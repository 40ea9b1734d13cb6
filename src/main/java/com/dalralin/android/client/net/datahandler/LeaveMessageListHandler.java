/*
 * Turns a JSON reply into a LeaveMessageInfoResponse holding the top-level code and description,
 * the total from payload, and one LeaveMessageInfo per element of payload.content. Each message
 * takes its fields from string values such as nickName, userId, avatar, content, updateTime and
 * image. Once every element is read, the list is reversed, so the last element in the JSON comes
 * first.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.LeaveMessageInfo;
import com.dalralin.android.client.bean.LeaveMessageInfoResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaveMessageListHandler extends BaseResponseHandler<LeaveMessageInfoResponse> {

	@Override
	public LeaveMessageInfoResponse resolveResponse(ResponseWrapper myWrapper) {
		LeaveMessageInfoResponse result = new LeaveMessageInfoResponse();
		List<LeaveMessageInfo> dataList = new ArrayList<LeaveMessageInfo>();
		// The empty list is attached before any parsing, so a failed parse still leaves the result
		// holding this list, not leaving it unset.
		result.setDataList(dataList);
		String json =  this.parseText(myWrapper);
		try{
			
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setCode(jsonObjWrapper.getInt("code"));
			result.setDescription(jsonObjWrapper.getString("description"));
			JsonObjWrapper jsonObjResult = jsonObjWrapper.getJSONObject("payload");
			// If payload is null, only code and description are filled, total is left alone and
			// the list stays empty.
			if(jsonObjResult!=null){
				JsonArrayWrapper dataListJson = jsonObjResult.getJSONArray("content");
				int total = jsonObjResult.getInt("total");
				result.setTotal(total);
				if(dataListJson!=null && dataListJson.length() > 0){
					for(int i = 0;i<dataListJson.length();i++){
						JsonObjWrapper leaveMessageJson = dataListJson
								.getJSONObject(i);
						LeaveMessageInfo leaveMessageInfo = new LeaveMessageInfo();
						leaveMessageInfo.setName(leaveMessageJson.getString("nickName"));
						leaveMessageInfo.setUserId(leaveMessageJson.getString("userId"));
						leaveMessageInfo.setAvatar(leaveMessageJson.getString("avatar"));
						leaveMessageInfo.setContent(leaveMessageJson.getString("content"));
						leaveMessageInfo.setUpdateTime(leaveMessageJson.getString("updateTime"));
						leaveMessageInfo.setImage(leaveMessageJson.getString("image"));
						dataList.add(leaveMessageInfo);
					}
					// The reversal runs only after a full loop, so content [A, B, C] ends up as
					// [C, B, A]. A failure partway through skips this step and leaves the messages
					// read so far in JSON order.
					Collections.reverse(dataList);
				}
			}
			
		}catch(Exception e){
			// Any failure stops parsing but keeps the fields already set, and the same object is
			// still returned rather than an exception being thrown.
			e.printStackTrace();
		}
		return result;	
	}

}
