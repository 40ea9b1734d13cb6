/*
 * Handles replies where only the status matters: the text from parseText is parsed, and only its
 * description and code are copied into a plain BaseResponse. A parsing failure is printed, and the
 * response is returned with whatever was set before it.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

/**
 * 通用类型消息返回
 */
public class CommonHandler extends BaseResponseHandler<BaseResponse> {

    @Override
    public BaseResponse resolveResponse(ResponseWrapper myWrapper) {
        String json = parseText(myWrapper);

        BaseResponse commonResponse = new BaseResponse();

        try {
            JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
            commonResponse.setDescription(jsonObjWrapper.getString("description"));
            commonResponse.setCode(jsonObjWrapper.getInt("code"));
            jsonObjWrapper.getJSONObject("payload");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return commonResponse;
    }

}
