/*
 * A full-screen confirmation popup that shows a contact name and phone number passed in by the
 * caller. Cancel only closes it. Confirm hands the number to CommonUtil.callPhone and then closes
 * it. A touch on the background also closes it. All state is fixed at construction; nothing can be
 * changed afterwards.
 */
package com.dalralin.android.client.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.utils.CommonUtil;

public class CallPhonePopWindow extends BasePopWindow implements OnClickListener {
    private Button btnCancle;
    private Button btnSure;
    private Context mContext;
    private View mMenuView;
    private TextView tvName;
    private TextView tvPhone;
    private String strName;
    private String strPhone;

    public CallPhonePopWindow(Context context, String name,
            String phone) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the size comes from the setWidth/setHeight calls below
        // rather than from a parent layout.
        mMenuView = inflater.inflate(R.layout.popwindow_callphone, null);
        this.strName = name;
        this.strPhone = phone;
        // Must run after mMenuView is inflated and strName/strPhone are stored, because it looks
        // up views in mMenuView and writes both strings into them.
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
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own drawing shows
        // over the screen.
        this.setBackgroundDrawable(dw);
        // 设置触摸取消
        mMenuView.setOnTouchListener(new OnTouchListener() {

            // Touches that no child such as a button takes reach this listener and close the popup
            // on their first event. Returning false leaves the event unconsumed.
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

    }

    private void findId() {
        tvName = (TextView) mMenuView.findViewById(R.id.pop_callphone_tv_name);
        tvPhone = (TextView) mMenuView
                .findViewById(R.id.pop_callphone_tv_phone);
        btnCancle = (Button) mMenuView
                .findViewById(R.id.pop_callphone_btn_cancle);
        btnSure = (Button) mMenuView.findViewById(R.id.pop_callphone_btn_sure);

        btnCancle.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        tvName.setText(strName);
        tvPhone.setText(strPhone);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_callphone_btn_cancle:
                dismiss();
                break;
            case R.id.pop_callphone_btn_sure:
                // The call is started before dismiss, using the number given at construction
                // rather than the text shown in tvPhone.
                CommonUtil.callPhone(mContext, strPhone);
                dismiss();
                break;
            default:
                break;
        }
    }
}
