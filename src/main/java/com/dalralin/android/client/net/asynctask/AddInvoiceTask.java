/*
 * Background task that requests an invoice with a company title, an address id and an amount
 * through Api.addMyInvoice. It sends what 30004 with the server description on success (code 0).
 * Otherwise it sends 30005, with the description when one exists. The loading dialog from BaseTask
 * covers the request.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;

/**
 * 添加发票
 * */

public class AddInvoiceTask extends BaseTask {

    private Context mContext;
    private Api api;
    private Handler handler;
    private String companyTitle;
    private long addressId;
    /**
     * Passed through as a long; no unit or range is applied in this class.
     */
    private long amount;

    /**
     * 构造函数
     * **/
    public AddInvoiceTask(Context context, Handler handler,String companyTitle,long addressId,long amount) {
        super(context);
        this.mContext = context;
        this.handler = handler;
        this.companyTitle=companyTitle;
        this.addressId=addressId;
        this.amount=amount;
        api = Api.getInstance(mContext);
    }

    @Override
    protected String doInBackground(Object... params) {
        // http请求返回对象
        BaseResponse baseResponse = null;
        try {
            // 访问网络，获取网络数据
            baseResponse = api.addMyInvoice(companyTitle, addressId, amount);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // A null response, from an exception or an empty result, fails this check just as a
        // non-zero code does.
        if (baseResponse != null && baseResponse.getCode() == 0) {
            // 请求成功
            Message msg = new Message();
            msg.what = 30004;
            msg.obj = baseResponse.getDescription();
            handler.sendMessage(msg);
        } else {
            // 请求失败
            Message msg = new Message();
            msg.what = 30005;
            // obj remains null when there is no description, so the handler must allow for that.
            if (baseResponse != null && baseResponse.getDescription() != null) {
                msg.obj = baseResponse.getDescription();
            }
            handler.sendMessage(msg);
        }
        return super.doInBackground(params);
    }

}
