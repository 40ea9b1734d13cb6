/*
 * Background task that fetches the user's address list. On success (code 0) it hands the
 * response's data list to the Handler with what 30000. On failure it sends 30001 with the server
 * description, or with a null obj when no response or no description came back.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.AddressInfoListResponse;
import com.dalralin.android.client.net.Api;

/**
 * 获取地址列表
 * **/
public class AddressListTask extends BaseTask {

    private Context mContext;
    private Api api;
    /**
     * Messages are sent from the background thread; the Handler delivers them on the thread whose
     * Looper it is bound to.
     */
    private Handler handler;

    /**
     * 构造函数
     * **/
    public AddressListTask(Context context, Handler handler) {
        super(context);
        this.mContext = context;
        this.handler = handler;
        api = Api.getInstance(mContext);
    }

    @Override
    protected String doInBackground(Object... params) {
        // http请求返回对象
        AddressInfoListResponse addressInfoListResponse = null;
        try {
            // 访问网络，获取网络数据
            addressInfoListResponse = api.getAddressList();
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (addressInfoListResponse != null && addressInfoListResponse.getCode() == 0) {
            // 请求成功
            Message msg = new Message();
            msg.what = 30000;
            // Only the list is sent, not the whole response, so the handler casts obj to the list
            // type.
            msg.obj = addressInfoListResponse.getDataList();
            handler.sendMessage(msg);
        } else {
            // 请求失败
            Message msg = new Message();
            // 30001 here means a failed fetch, and it also covers any exception thrown by the
            // request.
            msg.what = 30001;
            if (addressInfoListResponse != null && addressInfoListResponse.getDescription() != null) {
                msg.obj = addressInfoListResponse.getDescription();
            }
            handler.sendMessage(msg);
        }
        return super.doInBackground(params);
    }

}
