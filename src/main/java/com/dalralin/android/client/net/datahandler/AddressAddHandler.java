/*
 * Turns the server's reply to an address-add request into an AddressAddResponse. parseText
 * supplies the JSON text, the top-level description and code are copied, and then the saved
 * address fields are read from the payload object when it is present. Exceptions inside the
 * parsing block are printed and swallowed, so the method returns the object built so far rather
 * than throwing.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.AddressAddResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

public class AddressAddHandler extends BaseResponseHandler<AddressAddResponse> {

    @Override
    public AddressAddResponse resolveResponse(ResponseWrapper myWrapper) {
        String json = parseText(myWrapper);
        AddressAddResponse addressAddResponse = new AddressAddResponse();
        try {
            JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
            addressAddResponse.setDescription(jsonObjWrapper.getString("description"));
            addressAddResponse.setCode(jsonObjWrapper.getInt("code"));
            JsonObjWrapper payload = jsonObjWrapper.getJSONObject("payload");
            // When payload is null, only code and description are set, and the address fields keep
            // the bean's defaults.
            if (payload != null) {
                addressAddResponse.setAddressId(payload.getLong("addressId"));
                addressAddResponse.setCityCode(payload.getInt("cityCode"));
                addressAddResponse.setDistrictCode(payload.getInt("districtCode"));
                addressAddResponse.setName(payload.getString("name"));
                addressAddResponse.setDetail(payload.getString("detail"));
                addressAddResponse.setPhone(payload.getString("phone"));
                addressAddResponse.setUserId(payload.getInt("userId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressAddResponse;
    }
}
