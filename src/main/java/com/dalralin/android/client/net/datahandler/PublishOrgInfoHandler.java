/*
 * Reads an organisation reply into PublishOrgInfoResponse: code and description from the top
 * level, and orgName, orgType and location from payload when it is present.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.PublishOrgInfoResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

public class PublishOrgInfoHandler extends BaseResponseHandler<PublishOrgInfoResponse> {

	@Override
	public PublishOrgInfoResponse resolveResponse(ResponseWrapper myWrapper) {
		PublishOrgInfoResponse publisherInfoResponse = new PublishOrgInfoResponse();
		String json =  this.parseText(myWrapper);
		try {
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			// Payload is looked up before code and description, so an error here leaves all of
			// them unset.
			JsonObjWrapper jsonObjResult = jsonObjWrapper.getJSONObject("payload");
			publisherInfoResponse.setDescription(jsonObjWrapper.getString("description"));
			publisherInfoResponse.setCode(jsonObjWrapper.getInt("code"));
			
			// With a null payload, only code and description are filled.
			if(jsonObjResult!=null){
				publisherInfoResponse.setOrgName(jsonObjResult.getString("orgName"));
				publisherInfoResponse.setOrgType(jsonObjResult.getString("orgType"));
				publisherInfoResponse.setLocation(jsonObjResult.getString("location"));
			}
				
		} catch (Exception e) {
			// On failure the response is still returned with whatever was set.
			e.printStackTrace();
		}
		return publisherInfoResponse;	
	}

}
