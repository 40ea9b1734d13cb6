/*
 * Builds an AddressInfoListResponse from the address-list reply. parseText gives the JSON text,
 * code and description come from the top level, and each element of the payload array becomes an
 * AddressInfo appended to the response's list. The list is attached to the response before any
 * parsing, so callers get a non-null list even when the reply is empty or malformed, and entries
 * parsed before a failure stay in it.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.AddressInfo;
import com.dalralin.android.client.bean.AddressInfoListResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

public class AddressListHandler extends BaseResponseHandler<AddressInfoListResponse> {

	@Override
	public AddressInfoListResponse resolveResponse(ResponseWrapper myWrapper) {
		AddressInfoListResponse result = new AddressInfoListResponse();
		List<AddressInfo> dataList = new ArrayList<AddressInfo>();
		result.setDataList(dataList);
		
		String json = parseText(myWrapper);
		
		try {
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setCode(jsonObjWrapper.getInt("code"));
			result.setDescription(jsonObjWrapper.getString("description"));
			
			JsonArrayWrapper dataListJson = jsonObjWrapper.getJSONArray("payload");
			if (dataListJson != null && dataListJson.length() > 0) {
				for (int i = 0; i < dataListJson.length(); i++) {
					JsonObjWrapper jsonObj = dataListJson.getJSONObject(i);
					AddressInfo addressInfo = new AddressInfo();
					// The numeric address id is stored as a string by concatenation; for example,
					// 42 becomes "42".
					addressInfo.setId(jsonObj.getLong("addressId")+"");
					addressInfo.setNickName(jsonObj.getString("name"));
					addressInfo.setLocation(jsonObj.getString("location"));
					
					addressInfo.setProvinceId(jsonObj.getString("provinceCode"));
					addressInfo.setCityId(jsonObj.getString("cityCode"));
					addressInfo.setCountyId(jsonObj.getString("districtCode"));
					
					addressInfo.setAddress(jsonObj.getString("detail"));
					addressInfo.setPhone(jsonObj.getString("phone"));
					
					addressInfo.setPostCode(jsonObj.getString("postcode"));
					// Only the value 1 marks the default address; 0 or any other number gives
					// false.
					boolean isDefault = jsonObj.getInt("isDefault") ==1? true:false;
					addressInfo.setIsDefault(isDefault);
					dataList.add(addressInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
