/*
 * Fills a UserInfo from a login reply: code and description come from the top level, and the
 * user's account fields come from payload. If payload is null, the account fields stay unset.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

public class LoginHandler extends BaseResponseHandler<UserInfo> {

	@Override
	public UserInfo resolveResponse(ResponseWrapper myWrapper) {
		UserInfo userInfo = new UserInfo();
		String json =  this.parseText(myWrapper);
		try {
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			// Payload is fetched before code and description are read, so a failure on that lookup
			// leaves all three unset.
			JsonObjWrapper jsonObjResult = jsonObjWrapper.getJSONObject("payload");
			userInfo.setDescription(jsonObjWrapper.getString("description"));
			userInfo.setCode(jsonObjWrapper.getInt("code"));
			if(jsonObjResult!=null){
				
				// The user id is read from payload's "id" key as a long, and the display name is
				// read from "nickname".
				userInfo.setUserId(jsonObjResult.getLong("id"));
				userInfo.setName(jsonObjResult.getString("nickname"));
				userInfo.setRoleId(jsonObjResult.getInt("roleId"));
				userInfo.setAvatar(jsonObjResult.getString("avatar"));
				userInfo.setOgrId(jsonObjResult.getLong("orgId"));//鍟嗗煄Id
				userInfo.setIsOrgAdmin(jsonObjResult.getInt("isOrgAdmin"));//鏄惁鏄晢鍩庣鐞嗗憳
				userInfo.setPhone(jsonObjResult.getString("phone"));
				userInfo.setEmail(jsonObjResult.getString("email"));
				userInfo.setAction(jsonObjResult.getInt("action"));
			}
			
		} catch (Exception e) {
			// A failure partway through keeps the fields set so far, and the method still returns
			// the UserInfo.
			e.printStackTrace();
		}
		return userInfo;	
	}

}
