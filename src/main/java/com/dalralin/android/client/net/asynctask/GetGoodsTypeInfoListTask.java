/*
 * Background task that fetches the list of types for one goods item and one type id. It sends one
 * Message with three possible outcomes: 30000 with the whole response on code 0, 30001 with a
 * non-empty server description, or 30005 when there is no response or the description is empty.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalralin.android.client.bean.GoodTypesInfoListResponse;
import com.dalralin.android.client.net.Api;

/**
 * 获取商品列表时获取型号列表
 * **/
public class GetGoodsTypeInfoListTask extends BaseTask {

    private Api api;
    private Handler han;
    /**
     * This field is assigned only inside doInBackground; an AsyncTask runs once, so it holds one
     * result at most.
     */
    private GoodTypesInfoListResponse goodsTypeInfoList;
    private long goodId;
    private long typeId;

    /**
     * 构造函数
     * **/
    public GetGoodsTypeInfoListTask(Context context, Handler han, long goodId, long typeId) {
        super(context);
        api = Api.getInstance(context);
        this.han = han;
        this.goodId = goodId;
        this.typeId = typeId;
    }

    @Override
    protected String doInBackground(Object... params) {
        Message msg = new Message();
        try {
            // 获取商品型号列表
            goodsTypeInfoList = api.getGoodsTypeInfoList(goodId, typeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (goodsTypeInfoList != null&&goodsTypeInfoList.getCode()==0) {
            // 请求成功
            msg.what = 30000;
            msg.obj = goodsTypeInfoList;
            
        } else {
            String desc = goodsTypeInfoList != null ? goodsTypeInfoList.getDescription() : null;
            // TextUtils.isEmpty is true for null and for an empty string, so both fall through to
            // 30005.
            if (!TextUtils.isEmpty(desc)) {
                // 请求 失败
                msg.what = 30001;
                msg.obj = desc;
                
            } else {
                // 访问服务器错误
                msg.what = 30005;
            }
        }
        
        // Exactly one message is sent, after the branches above have set what and obj.
        han.sendMessage(msg);

        return super.doInBackground(params);
    }

}
