/*
 * Base class for the app's popup windows: on construction it prepares a themed loading Dialog and
 * one reusable Toast from the given Context. Subclasses then call showLoadingDialog/hidenDialog
 * and the toast helpers instead of building their own.
 */
package com.dalralin.android.client.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dalralin.android.client.R;

public class BasePopWindow extends PopupWindow {
    protected Dialog dialog;
    private Context mContext;
    private Toast toast;

    public BasePopWindow(Context context) {
        mContext = context;
        dialog = initDialog();
        // One Toast is made up front. The two toast helpers change only its duration and text, so
        // repeated messages go through the same object.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    private Dialog initDialog() {
        Dialog dialog = new Dialog(mContext, R.style.theme_dialog_alert);// 创建自定义样式dialog
        dialog.setContentView(R.layout.dialog_layout);// 设置布局
        dialog.setCancelable(true);// 可以用“返回键”取消
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dim flag is added below, but with dimAmount 0, so the content behind the dialog is
        // not darkened.
        params.dimAmount = 0;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    public void showLoadingDialog() {
        if (dialog != null) {
            // Any exception from show is printed and swallowed, so callers never see a failure.
            // hidenDialog does the same and skips dismiss when the dialog is not showing.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void hidenDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showShortToast(String message) {
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    public void showLongToast(String message) {
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setText(message);
        toast.show();
    }

    public void showShortToastNetError() {
        // Builds a new Toast on each call instead of reusing the shared one.
        Toast.makeText(mContext, "当前网络不可用,请检查您的网络连接!", Toast.LENGTH_SHORT).show();

    }
}
