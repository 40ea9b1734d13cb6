/*
 * Background task that logs in with the first two params cast to String and reports to the
 * Handler. It sends what 30000 with the UserInfo on code 0, and 30001 with the server description
 * for other codes. Any exception, including a null response failing at getCode, sends 30005 with a
 * fixed error text.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.Api;

/**
 * 客户端登录
 * **/
public class ClientLoginTask extends BaseTask {
    private Api api;
    private Handler han;

    /**
     * 构造函数
     * **/
    public ClientLoginTask(Context context, Handler han) {
        super(context);
        this.han = han;
        api = Api.getInstance(context);
    }

    @Override
    protected String doInBackground(Object... params) {
        Message msg = new Message();
        try {
            // 获取返回信息
            UserInfo response = api.login((String)params[0], (String)params[1]);
            // A null response throws here, which leads to the 30005 branch.
            int code = response.getCode();
            if (code == 0) {
                msg.what = 30000;
                msg.obj = response;
                han.sendMessage(msg);
            } else {
                // 获取的信息码不为0
                msg.what = 30001;
                msg.obj = response.getDescription();
                han.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();

            msg.what = 30005;
            msg.obj = "登录异常";
            han.sendMessage(msg);
        }
        // Returns null directly rather than calling super, which has the same result.
        return null;
    }

}
