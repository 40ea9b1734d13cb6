/*
 * Parses the default-address reply into a single AddressInfo. Its code and description come from
 * the top level, and its address fields come from the payload object. Any exception raised while
 * reading is caught and printed, and the object is returned holding the fields set before the
 * exception.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.AddressInfo;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

public class DefaultAddressHandler extends BaseResponseHandler<AddressInfo> {

	@Override
	public AddressInfo resolveResponse(ResponseWrapper myWrapper) {
		AddressInfo addressInfo = new AddressInfo();
		
		String json = parseText(myWrapper);
		
		try {
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			addressInfo.setCode(jsonObjWrapper.getInt("code"));
			addressInfo.setDescription(jsonObjWrapper.getString("description"));
			
			JsonObjWrapper jsonObj = jsonObjWrapper.getJSONObject("payload");
			
			// The id is converted from a number to a string by concatenation; for example, 7
			// becomes "7".
			addressInfo.setId(jsonObj.getLong("addressId")+"");
			addressInfo.setProvinceId(jsonObj.getString("provinceCode"));
			addressInfo.setCityId(jsonObj.getString("cityCode"));
			addressInfo.setCountyId(jsonObj.getString("districtCode"));
			
			addressInfo.setNickName(jsonObj.getString("name"));
			addressInfo.setAddress(jsonObj.getString("detail"));
			addressInfo.setPhone(jsonObj.getString("phone"));
			addressInfo.setPostCode(jsonObj.getString("postcode"));
			addressInfo.setLocation(jsonObj.getString("location"));
			
			// isDefault becomes true only for the value 1; every other number gives false.
			boolean isDefault = jsonObj.getInt("isDefault") ==1? true:false;
			addressInfo.setIsDefault(isDefault);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addressInfo;
	}

}
