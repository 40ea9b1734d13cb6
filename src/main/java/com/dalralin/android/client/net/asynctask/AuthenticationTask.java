/*
 * Background task that submits identity or organisation verification data. The data covers the
 * name, the id number, three id photo links, the organisation code, name and licence link, region
 * codes, the address, a type and a postcode. All of them are given to the constructor and sent in
 * one Api.verifyUserInfo call. On code 0 the whole BaseResponse goes to the Handler as what 30000.
 * Any other outcome, including an exception, gives 30001 with the description when present.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;

/**
 * 用户认证
 * */
public class AuthenticationTask extends BaseTask {

    /** 图片地址 */

    private String imgPath;

    /** 图片上传地址 */

    private String netUrl;
    private Context mContext;
    private Api api;
    private Handler handler;

    /** 真实姓名 */
    private String name;
    /** 身份证号码 */
    private String idcard;
    /** 身份证正面链接地址 */
    private String idcardPositive;
    /** 身份证反面链接地址 */
    private String idcardNegative;
    /** 持身份证照地址连接 */
    private String idcardHandheld;
    /** 组织代码 */
    private String orgCode;
    /** 企业名称 */
    private String orgName;
    /** 营业执照地址链接 */
    private String license;
    /** 地址 */
    private String address;
    /** 所在省、市、县、区 */
    private int provinceCode;
    private int cityCode;
    /**
     * The three region codes are ints passed as given; no lookup or check is made here.
     */
    private int distictCode;
    /** 认证类型 */
    private int orgType;
    /** 邮编 */
    private String postcode;

    /**
     * 构造函数
     * */
    public AuthenticationTask(Context context, Handler handler, String name, String idcard,
            String idcardPositive, String idcardNegative, String idcardHandheld, String orgCode,
            String orgName, String license, int provinceCode, int cityCode, int distictCode,
            String address, int orgType, String postcode) {
        // The fields are stored in a different order from the parameter list. The call below reads
        // them by name, so it passes them in the order verifyUserInfo expects.
        super(context);
        this.mContext = context;
        this.handler = handler;
        this.name = name;
        this.idcard = idcard;
        this.idcardPositive = idcardPositive;
        this.idcardNegative = idcardNegative;
        this.idcardHandheld = idcardHandheld;
        this.orgName = orgName;
        this.license = license;
        this.address = address;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.distictCode = distictCode;
        this.orgType = orgType;
        this.postcode = postcode;
        this.orgCode = orgCode;
        api = Api.getInstance(mContext);
    }

    @Override
    protected String doInBackground(Object... params) {
        // http请求返回对象
        BaseResponse baseResponse = null;
        try {
            // 访问网络，获取网络数据
            baseResponse = api.verifyUserInfo(name, idcard, idcardPositive, idcardNegative,
                    idcardHandheld, orgCode, orgName, license, provinceCode, cityCode, distictCode,
                    address, orgType, postcode);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // A thrown exception leaves baseResponse null, so it is reported as 30001.
        if (baseResponse != null && baseResponse.getCode() == 0) {
            // 请求成功
            Message msg = new Message();
            msg.what = 30000;
            msg.obj = baseResponse;
            handler.sendMessage(msg);
        } else {
            // 请求失败
            Message msg = new Message();
            msg.what = 30001;
            if (baseResponse != null && baseResponse.getDescription() != null) {
                // Without a description, obj stays null on the failure message.
                msg.obj = baseResponse.getDescription();
            }
            handler.sendMessage(msg);
        }
        return super.doInBackground(params);
    }

}
