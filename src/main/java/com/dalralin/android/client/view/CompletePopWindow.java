/*
 * A full-screen yes/no popup bound to one trade id and action id. Confirming checks connectivity
 * and either starts a TradeActionTask with the caller's Handler or shows the network-error toast.
 * Either way the popup closes at once, without waiting for the task. Cancel, or a touch on the
 * background, just closes it.
 */
package com.dalralin.android.client.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.dalralin.android.client.R;
import com.dalralin.android.client.net.asynctask.TradeActionTask;
import com.dalralin.android.client.utils.CommonUtil;

public class CompletePopWindow extends BasePopWindow implements OnClickListener {
    private Button btnCancle;
    private Button btnSure;
    private Context mContext;
    private View mMenuView;
    private Handler handler;
    private String tradeId;
    /**
     * Passed unchanged to TradeActionTask together with tradeId; this class never reads it
     * otherwise.
     */
    private int tradeActionId;

    public CompletePopWindow(Context context, Handler handler,
            String tradeId, int tradeActionId) {
        super(context);
        this.mContext = context;
        this.handler = handler;
        this.tradeId = tradeId;
        this.tradeActionId = tradeActionId;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_complete, null);
        // Needs mMenuView already inflated; both buttons route their clicks to this class's
        // onClick.
        findId();
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.FILL_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        // 设置触摸取消
        mMenuView.setOnTouchListener(new OnTouchListener() {

            // Any touch that reaches the root view rather than a button dismisses the popup.
            // Returning false does not consume it.
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

    }

    private void findId() {
        btnCancle = (Button) mMenuView.findViewById(R.id.pop_complete_cancle);
        btnSure = (Button) mMenuView.findViewById(R.id.pop_complete_sure);

        btnCancle.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_complete_cancle:
                dismiss();
                break;
            case R.id.pop_complete_sure:
                // The task is built with an empty string as its fourth argument and the caller's
                // Handler, so any result goes to that Handler, not to this popup.
                if (CommonUtil.isEnabledNetWork(mContext)) {
                    TradeActionTask task = new TradeActionTask(mContext,
                            handler, tradeId, "", tradeActionId);
                    task.execute();
                } else {
                    showShortToastNetError();
                }
                // Runs on both branches, so the popup is gone before the task finishes or the
                // error toast appears.
                dismiss();
                break;
            default:
                break;
        }
    }
}
