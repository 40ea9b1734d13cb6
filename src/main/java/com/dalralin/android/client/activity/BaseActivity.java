/*
 * Base for every screen. It gives subclasses one Toast instance whose text is reset on each call,
 * and one loading dialog that is created lazily, shown with showLoadingDialog and dismissed with
 * hidenDialog. Both dialog helpers catch and print any exception instead of letting it propagate.
 */
package com.dalralin.android.client.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalralin.android.client.R;

/**
 * 所有页面的基类: one reusable Toast and the loading dialog.
 */
public class BaseActivity extends FragmentActivity {
	/** 加载Dialog, created on first use. */
	private Dialog dialog;
	/** Toast */
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On the application context, so a toast shown right before finish() still appears.
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
	}

	/**
	 * 初始化加载Dialog
	 */
	private Dialog initDialog() {
		Dialog result = new Dialog(this, R.style.theme_dialog_alert);
		result.setContentView(R.layout.dialog_layout);
		result.setCancelable(true);
		WindowManager.LayoutParams lp = result.getWindow().getAttributes();
		// Dimming is enabled but with amount 0, so the background is not darkened.
		lp.dimAmount = 0.0f;
		result.getWindow().setAttributes(lp);
		result.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		return result;
	}

	public void showLoadingDialog() {
		// show can throw if this activity's window is gone; the error is only printed.
		try {
			// The dialog is built once and then reused, so repeated calls show the same dialog.
			if (dialog == null) {
				dialog = initDialog();
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hidenDialog() {
		// Skipped when the dialog was never created or is already hidden, so calling it without an
		// earlier show does nothing.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示短时间的Toast.
	 */
	public void showShortToast(String message) {
		// Requires onCreate to have run first, because toast is null until then.
		toast.setText(message);
		toast.show();
	}

	/**
	 * 网络不可用提示
	 */
	public void showShortToastNetError() {
		showShortToast("当前网络不可用,请检查您的网络连接!");
	}
}
