/*
 * Shows a full-screen popup inflated from popwindow_clearcache and closes it on the first touch
 * anywhere inside it.
 */
package com.dalralin.android.client.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;

import com.dalralin.android.client.R;

/**
 * 清除缓存成功的提示弹框，触摸任意处关闭
 */
public class ClearCachePopWindow extends BasePopWindow {
	private View mMenuView;

	public ClearCachePopWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwindow_clearcache, null);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0);
		// ColorDrawable(0) is fully transparent, so the screen behind stays visible around the
		// layout's own content.
		this.setBackgroundDrawable(dw);
		// 设置触摸取消
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Any touch, including the first finger-down, dismisses the popup. Returning false
				// leaves the event unconsumed, so the view's other touch handling still receives
				// it.
				dismiss();
				return false;
			}
		});
	}
}
