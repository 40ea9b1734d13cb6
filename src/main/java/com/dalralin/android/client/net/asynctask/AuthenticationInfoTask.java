/*
 * Background task that loads the user's authentication record. On code 0 it passes the
 * AuthenticationInfo itself to the Handler as what 30000. Otherwise it sends 30001, with the
 * server description when one exists.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.AuthenticationInfo;
import com.dalralin.android.client.net.Api;

/**
 * 获取用户认证信息
 * */
public class AuthenticationInfoTask extends BaseTask {

    private Context mContext;
    private Api api;
    private Handler handler;

    /**
     * 构造函数
     * */
    public AuthenticationInfoTask(Context context, Handler handler) {
        super(context);
        this.mContext = context;
        this.handler = handler;
        api = Api.getInstance(mContext);
    }

    @Override
    protected String doInBackground(Object... params) {
        // http请求返回对象
        AuthenticationInfo authenticationInfo = null;
        try {
            // 访问网络，获取网络数据
            authenticationInfo = api.getAuthenticationInfo();
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (authenticationInfo != null && authenticationInfo.getCode() == 0) {
            // 请求成功
            Message msg = new Message();
            msg.what = 30000;
            // The whole object is sent, so the handler casts obj to AuthenticationInfo.
            msg.obj = authenticationInfo;
            handler.sendMessage(msg);
        } else {
            // 请求失败
            Message msg = new Message();
            msg.what = 30001;
            // A null obj on 30001 means either that no response came back or that it had no
            // description.
            if (authenticationInfo != null && authenticationInfo.getDescription() != null) {
                msg.obj = authenticationInfo.getDescription();
            }
            handler.sendMessage(msg);
        }
        return super.doInBackground(params);
    }

}
