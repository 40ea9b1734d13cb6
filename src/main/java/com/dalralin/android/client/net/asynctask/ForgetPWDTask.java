/*
 * Background task that calls Api.modifyPassword with the first two params cast to String. It sends
 * what 30000 with the whole response on code 0. Otherwise it sends 30001, with the description
 * when present.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;

/**
 * 忘记密码修改密码
 * **/
public class ForgetPWDTask extends BaseTask {

    private Api api;
    private Handler han;

    /**
     * 构造函数
     * **/
    public ForgetPWDTask(Context context, Handler han) {
        super(context);
        this.han = han;
        api = Api.getInstance(context);
    }

    @Override
    protected String doInBackground(Object... params) {
        BaseResponse modifyPassword = null;
        try {
            // 访问网络，获取网络数据
            modifyPassword = api.modifyPassword((String) params[0], (String) params[1]);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // A null response, from an exception, fails this check just as a non-zero code does.
        if (modifyPassword != null && modifyPassword.getCode() == 0) {
            // 请求成功
            Message msg = new Message();
            msg.what = 30000;
            msg.obj = modifyPassword;
            han.sendMessage(msg);
        } else {
            // 请求失败
            Message msg = new Message();
            msg.what = 30001;
            if (modifyPassword != null && modifyPassword.getDescription() != null) {
                // obj stays null when no response came back or it had no description.
                msg.obj = modifyPassword.getDescription();
            }
            han.sendMessage(msg);
        }
        return super.doInBackground(params);
    }

}
