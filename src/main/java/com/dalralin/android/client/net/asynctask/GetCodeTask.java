/*
 * Background task that requests an SMS code for params[0] (a String) with params[1] (an Integer).
 * It sends what 30000 with no obj on code 0. Otherwise it sends 30001 with the description, or
 * null.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;

/** 获取验证码 */
public class GetCodeTask extends BaseTask {

    private Api api;
    private Handler han;

    /**
     * 构造函数
     * */
    public GetCodeTask(Context context, Handler han) {
        super(context);
        this.han = han;
        api = Api.getInstance(context);
    }

    @Override
    protected String doInBackground(Object... params) {
        BaseResponse response = null;
        try {
            // A params[1] that is not an Integer throws ClassCastException, which leaves response
            // null.
            response = api.reqeustSmsCode((String) params[0], (Integer) params[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing response is mapped to -1 so the single check below routes it to failure. For
        // example, after an exception the code is -1, which is not 0, so 30001 is sent.
        int code = response != null ? response.getCode() : -1;
        Message msg = new Message();
        if (code == 0) {
            // 请求成功
            msg.what = 30000;
            han.sendMessage(msg);
        } else {
            // 获取的信息码不为0
            msg.what = 30001;
            msg.obj = response != null ? response.getDescription() : null;
            han.sendMessage(msg);
        }

        return super.doInBackground(params);
    }

}
