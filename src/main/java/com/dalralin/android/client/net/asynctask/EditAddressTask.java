/*
 * Background task that saves changes to an existing address from an AddressInfo through
 * Api.modifyAddress. It sends what 30006 with the server description on code 0. Otherwise it sends
 * 30007, with the description when present. The success and failure codes differ from
 * AddAddressTask's 30004 and 30005, so one handler can tell adding from editing.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.AddressAddResponse;
import com.dalralin.android.client.bean.AddressInfo;
import com.dalralin.android.client.net.Api;

public class EditAddressTask extends BaseTask {

    private Context mContext;
    private Api api;
    private Handler handler;
    /**
     * Its id is parsed with Long.valueOf and its region ids with Integer.valueOf. Non-numeric text
     * in any of them throws inside the try and is reported as 30007.
     */
    private AddressInfo addressInfo;

    /**
     * 编辑地址构造函数
     * **/
    public EditAddressTask(Context context, Handler handler, AddressInfo addressInfo) {
        super(context);
        this.mContext = context;
        this.handler = handler;
        this.addressInfo = addressInfo;
        System.out.println("addressInfo="+addressInfo);
        api = Api.getInstance(mContext);
    }

    @Override
    protected String doInBackground(Object... params) {
        // http请求返回对象
        AddressAddResponse addressAddResponse = null;
        try {
            // 访问网络，获取网络数据
            addressAddResponse = api.modifyAddress(Long.valueOf(addressInfo.getId()),//地址id
                    addressInfo.getNickName(), //名称
                    Integer.valueOf(addressInfo.getProvinceId()),// 省id
                    Integer.valueOf(addressInfo.getCityId()), //市id
                    Integer.valueOf(addressInfo.getCountyId()), //区/县id
                    addressInfo.getAddress(),  //详细地址
                    addressInfo.getPhone(),   //手机
                    addressInfo.getPostCode());  //邮编
        } catch (Exception e) {
            e.printStackTrace();

        }
        // An exception leaves the response null, so this check fails and 30007 is sent.
        if (addressAddResponse != null && addressAddResponse.getCode() == 0) {
            // 请求成功
            Message msg = new Message();
            msg.what = 30006;
            msg.obj = addressAddResponse.getDescription();
            handler.sendMessage(msg);
        } else {
            // 请求失败
            Message msg = new Message();
            msg.what = 30007;
            if (addressAddResponse != null && addressAddResponse.getDescription() != null) {
                // With no description, the 30007 message carries a null obj.
                msg.obj = addressAddResponse.getDescription();
            }
            handler.sendMessage(msg);
        }
        return super.doInBackground(params);
    }

}
