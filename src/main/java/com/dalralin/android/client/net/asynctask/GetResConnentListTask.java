/*
 * Background task that fetches one page of comments for a goods item, starting at from and with at
 * most max entries, through Api.getGoodsComment. It sends what 30000 with the whole response on
 * code 0. Otherwise it sends 30001 with the description, or null.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.CommentListResponse;
import com.dalralin.android.client.net.Api;

/*** 获取商品评论列表**
*/

public class GetResConnentListTask extends BaseTask {

    private Api api;
    private Handler han;
    private long goodsId;
    private int from;
    /**
     * from and max are passed to the server unchanged; paging is decided there, not in this class.
     */
    private int max;

    /**
     * 构造函数
     * */
    public GetResConnentListTask(Context context, Handler han,long goodsId,
            int from, int max) {
        super(context);
        this.han = han;
        this.goodsId=goodsId;
        this.from=from;
        this.max=max;
        api = Api.getInstance(context);
    }

    @Override
    protected String doInBackground(Object... params) {
        CommentListResponse goodsComment = null;
        try {
            // 获取商品评论
            goodsComment = api.getGoodsComment(goodsId, from, max);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        // A null response, from an exception, and a non-zero code both take the failure branch.
        if (goodsComment != null&&goodsComment.getCode()==0) {
            msg.what = 30000;
            msg.obj =goodsComment ;
        } else {
            msg.what = 30001;
            // The handler has to accept a null obj on 30001 when no response came back.
            msg.obj = goodsComment != null ? goodsComment.getDescription() : null;
        }
        han.sendMessage(msg);
        return super.doInBackground(params);
    }

}
