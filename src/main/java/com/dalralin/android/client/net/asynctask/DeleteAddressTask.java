/*
 * Background task that deletes one address by id and tells the Handler which list row it belonged
 * to. On code 0 it sends what 30002 with the given position. Otherwise it sends 30003, with the
 * server description when present.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;

/**删除地址**/
public class DeleteAddressTask extends BaseTask {

    private Context mContext;
    private Api api;
    private Handler handler;
    /**
     * The id is held as text and parsed with Long.valueOf, so a non-numeric id throws, is caught,
     * and is reported as 30003.
     */
    private String addressId;
    /**
     * This is not sent to the server; it is passed back so the caller can remove the matching row.
     */
    private int position;

    /**
     * 构造函数
     * **/
    public DeleteAddressTask(Context context, Handler handler, String addressId, int position) {
        super(context);
        this.mContext = context;
        this.handler = handler;
        this.addressId = addressId;
        this.position = position;
        api = Api.getInstance(mContext);
    }

    @Override
    protected String doInBackground(Object... params) {
        // http请求返回对象
        BaseResponse baseResponse = null;
        try {
            // 访问网络，获取网络数据
            baseResponse = api.deleteAddress(Long.valueOf(addressId));
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (baseResponse != null && baseResponse.getCode() == 0) {
            // 请求成功
            Message msg = new Message();
            msg.what = 30002;
            // The int is boxed to an Integer, so the handler reads obj as an Integer.
            msg.obj = position;
            handler.sendMessage(msg);
        } else {
            // 请求失败
            Message msg = new Message();
            msg.what = 30003;
            if (baseResponse != null && baseResponse.getDescription() != null) {
                // obj is left null when there is no response or no description.
                msg.obj = baseResponse.getDescription();
            }
            handler.sendMessage(msg);
        }
        return super.doInBackground(params);
    }

}
