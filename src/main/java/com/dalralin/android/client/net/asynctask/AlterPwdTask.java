/*
 * Background task that calls Api.forgetPassword with the first three params cast to String. It
 * sends what 30006 with the full response on code 0, and 30007 with the description for other
 * codes. When anything in the try throws, it sends 30003 with no obj.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;

/**
 * 修改密码
 * 
 * */
public class AlterPwdTask extends BaseTask {

    private Api api;
    private Handler han;

    /**
     * 构造函数
     * */
    public AlterPwdTask(Context context, Handler han) {
        super(context);
        this.han = han;
        api = Api.getInstance(context);
    }

    @Override
    protected String doInBackground(Object... params) {
        Message msg = new Message();
        try {
            // Fewer than three params, or a non-String param, throws inside the try and ends in
            // the 30003 branch.
            BaseResponse respose = api
                    .forgetPassword((String) params[0], (String) params[1], (String) params[2]);
            if (respose != null && respose.getCode() == 0) {
                msg.what = 30006;
                msg.obj = respose;
                han.sendMessage(msg);
            } else {
                msg.what = 30007;
                msg.obj = respose.getDescription();
                han.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 访问服务器异常
            msg.what = 30003;
            han.sendMessage(msg);
        }
        return super.doInBackground(params);
    }

}
