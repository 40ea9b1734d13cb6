/*
 * Builds a confirm dialog from the popwindow_remove_msg layout. Builder collects a title text and
 * two text-and-listener pairs. create inflates the layout, fills the label and buttons, and wires
 * each button's click to its listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, so
 * one shared listener can tell the buttons apart by its which argument.
 */
package com.dalralin.android.client.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalralin.android.client.R;

/**
 * 是/否确认对话框：一行提示文字和两个按钮，由Builder创建
 */
public class YesOrNoDialog extends Dialog {

	public YesOrNoDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 左侧按钮（pop_remove_msg_btn_cancle）的文字和点击回调
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 右侧按钮（pop_remove_msg_btn_sure）的文字和点击回调
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * The listeners get the dialog and dismiss it themselves.
		 */
		public YesOrNoDialog create() {
			// Declared final so the click listeners below can pass the dialog itself to the
			// callbacks.
			final YesOrNoDialog dialog = new YesOrNoDialog(context);
			// This must run before setContentView below, because Android refuses window features
			// requested after content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.popwindow_remove_msg, null);
			TextView tvName = (TextView) layout
					.findViewById(R.id.pop_remove_msg_tv_name);
			Button btnCancle = (Button) layout
					.findViewById(R.id.pop_remove_msg_btn_cancle);
			Button btnSure = (Button) layout
					.findViewById(R.id.pop_remove_msg_btn_sure);
			tvName.setText(title);
			btnCancle.setText(positiveButtonText);
			btnSure.setText(negativeButtonText);
			// Both setters must have been given a listener before a button is clicked, because
			// each click calls its listener without a null check.
			btnCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positiveButtonClickListener.onClick(dialog,
							DialogInterface.BUTTON_POSITIVE);
				}
			});
			btnSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeButtonClickListener.onClick(dialog,
							DialogInterface.BUTTON_NEGATIVE);
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
