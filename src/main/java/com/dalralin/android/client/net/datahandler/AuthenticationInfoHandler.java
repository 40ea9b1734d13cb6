/*
 * Parses the identity-verification reply into an AuthenticationInfo. Top-level code and
 * description are copied, and the name, ID number and three ID-photo fields are copied from the
 * payload object only when it is present. Exceptions during parsing are printed, and the partly
 * filled object is returned instead.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.AuthenticationInfo;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

/**
 * 认证信息
 */
public class AuthenticationInfoHandler extends BaseResponseHandler<AuthenticationInfo> {

    @Override
    public AuthenticationInfo resolveResponse(ResponseWrapper myWrapper) {
        AuthenticationInfo authenticationInfo = new AuthenticationInfo();

        String json = parseText(myWrapper);

        try {
            JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
            // The payload is fetched before code and description are set, so if this call throws,
            // those two fields are left unset as well.
            JsonObjWrapper jsonObjResult = jsonObjWrapper.getJSONObject("payload");

            authenticationInfo.setDescription(jsonObjWrapper.getString("description"));
            authenticationInfo.setCode(jsonObjWrapper.getInt("code"));

            // A null payload leaves the personal fields at the bean's defaults.
            if (jsonObjResult != null) {
                //姓名
                authenticationInfo.setName(jsonObjResult.getString("name"));
                //身份号
                authenticationInfo.setIdcard(jsonObjResult.getString("idcard"));
                //身份证正面图片
                authenticationInfo.setIdcardPositive(jsonObjResult.getString("idcardPositive"));
                //身份证反面图片
                authenticationInfo.setIdcardNegative(jsonObjResult.getString("idcardNegative"));
                //手持身份证照片
                authenticationInfo.setIdcardHandheld(jsonObjResult.getString("idcardHandheld"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return authenticationInfo;
    }

}
