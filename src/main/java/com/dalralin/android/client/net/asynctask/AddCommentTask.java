/*
 * Background task that posts a comment on a goods item, with three integer ratings, the text and a
 * trade id, through Api.addCommet. It reports to the Handler with what 30004 and no obj on success
 * (code 0). Otherwise it sends 30005 with the server description when there is one.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;

/**
 * 新增评论
 * **/
public class AddCommentTask extends BaseTask {

    private Context mContext;
    private Api api;
    private Handler handler;
    private long goodsId;
    private int quality;
    /**
     * The ratings are passed through unchanged; no range is checked here, so any limits apply only
     * on the server.
     */
    private int attitude;
    private int efficiency;
    private String content;
    private String tradeId;

    /**
     * 构造函数
     * **/
    public AddCommentTask(Context context, Handler handler,long goodsId,int quality,int attitude,
            int efficiency,String content,String tradeId) {
        super(context);
        this.mContext = context;
        this.handler = handler;
        this.goodsId=goodsId;
        this.quality=quality;
        this.attitude=attitude;
        this.efficiency=efficiency;
        this.content=content;
        this.tradeId=tradeId;
        api = Api.getInstance(mContext);
    }

    @Override
    protected String doInBackground(Object... params) {
        // http请求返回对象
        BaseResponse baseResponse = null;
        try {
            // 访问网络，获取网络数据
            baseResponse = api.addCommet(
                    goodsId, quality, attitude,efficiency, content, tradeId);
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (baseResponse != null && baseResponse.getCode() == 0) {
            // 请求成功
            Message msg = new Message();
            // Unlike the address tasks, success carries no obj, so the handler gets only the what
            // code.
            msg.what = 30004;
            handler.sendMessage(msg);
        } else {
            // 请求失败
            Message msg = new Message();
            msg.what = 30005;
            // Failure may arrive with a null obj, either when no response came back or when it had
            // no description.
            if (baseResponse != null && baseResponse.getDescription() != null) {
                msg.obj = baseResponse.getDescription();
            }
            handler.sendMessage(msg);
        }
        return super.doInBackground(params);
    }

}
