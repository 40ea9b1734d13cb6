/*
 * Background task that submits a new address taken from an AddressInfo and reports the outcome to
 * the caller's Handler. On success (response code 0) it sends a Message with what 30004 and the
 * server description. Any other outcome, including an exception, sends what 30005. BaseTask shows
 * the loading dialog before the request and hides it afterwards.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.AddressAddResponse;
import com.dalralin.android.client.bean.AddressInfo;
import com.dalralin.android.client.net.Api;

/**
 * 添加地址
 * **/
public class AddAddressTask extends BaseTask {

    private Context mContext;
    private Api api;
    private Handler handler;
    /**
     * Its province, city and county ids are text that is parsed with Integer.valueOf, so a
     * non-numeric id throws NumberFormatException, which is caught below and reported as 30005.
     */
    private AddressInfo addressInfo;

    /**
     * 构造函数
     * **/
    public AddAddressTask(Context context, Handler handler, AddressInfo addressInfo) {
        super(context);
        this.mContext = context;
        this.handler = handler;
        this.addressInfo = addressInfo;
        api = Api.getInstance(mContext);
    }

    @Override
    protected String doInBackground(Object... params) {
        // http请求返回对象
        AddressAddResponse addressAddResponse = null;
        // Any exception leaves the response null, so the branch below sends it down the failure
        // path.
        try {
            // 访问网络，获取网络数据
            addressAddResponse = api.addAddress(addressInfo.getNickName(), Integer.valueOf(addressInfo.getProvinceId()),
                    Integer.valueOf(addressInfo.getCityId()), Integer.valueOf(addressInfo.getCountyId()),
                    addressInfo.getAddress(), addressInfo.getPhone(), addressInfo.getPostCode());
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Code 0 is the only success value; a null response and any non-zero code both give 30005.
        if (addressAddResponse != null && addressAddResponse.getCode() == 0) {
            // 请求成功
            Message msg = new Message();
            msg.what = 30004;
            msg.obj = addressAddResponse.getDescription();
            handler.sendMessage(msg);
        } else {
            // 请求失败
            Message msg = new Message();
            msg.what = 30005;
            // When there is no response or no description, obj stays null, so the handler must
            // accept a 30005 with no text.
            if (addressAddResponse != null && addressAddResponse.getDescription() != null) {
                msg.obj = addressAddResponse.getDescription();
            }
            handler.sendMessage(msg);
        }
        // The base method returns null, so onPostExecute receives null and only hides the dialog.
        return super.doInBackground(params);
    }

}
