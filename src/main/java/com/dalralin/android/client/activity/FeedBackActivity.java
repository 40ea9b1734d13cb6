/*
 * Collects free-text feedback of up to 500 characters and submits it with the phone number of the
 * stored user. init wires the title bar and buttons, then initClick sets up the text field. Its
 * watcher shows how many characters remain and trims input that goes past the limit. onClick
 * checks the text and reads the cached UserInfo; if the network is up, it runs Api.addFeedBack off
 * the UI thread through RequestNetTask. That task reports back to handler with what 30004 on
 * success or 30005 on failure.
 */
package com.dalralin.android.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.asynctask.RequestNetTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.SPUtil;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private Button btnBack;
	private TextView tvTitle;
	private EditText edtContent;
	private TextView tvCount;
	private Button btnCommit;

	// maximum number of characters allowed in the feedback text
	private int count = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.feedback_title));
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		edtContent = (EditText) findViewById(R.id.feedback_edt_content);
		btnCommit = (Button) findViewById(R.id.feedback_btn_commit);
		tvCount = (TextView) findViewById(R.id.feedback_tv_contentcount);
		btnCommit.setOnClickListener(this);
		initClick();
	}

	private void initClick() {
		tvCount.setText("" + count);
		edtContent.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// temp keeps the latest full text so afterTextChanged can compare its length with
				// the limit.
				temp = s;
				System.out.println("s=" + s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Here count is the 500-character field, because afterTextChanged has no count
				// parameter to shadow it as onTextChanged does. For example, 480 typed characters
				// give 20 remaining, and the value can briefly go negative before the trim below.
				int number = count - s.length();
				tvCount.setText("" + number);
				selectionStart = edtContent.getSelectionStart();
				selectionEnd = edtContent.getSelectionEnd();
				// Past the limit, the character just before the cursor is deleted and the field is
				// rewritten. The cursor is then put back at its original start position.
				if (temp.length() > count) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					edtContent.setText(s);
					edtContent.setSelection(tempSelection);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_btn_commit:
			if (edtContent.getText().toString().equals("")) {
				showShortToast("内容不能为空！");
			} else {
				// The cached "user_info" object supplies the phone number; a null result stops
				// submission with a prompt to log in again.
				UserInfo userInfo = (UserInfo) SPUtil.getInstance(
						FeedBackActivity.this).getObj("user_info",
						null);
				if (userInfo == null) {
					showShortToast("获取手机号码失败，请重新登录后在提交！");
				} else {
					// phone is final so the anonymous INet can capture it for the background
					// request.
					final String phone = userInfo.getPhone();
					if (CommonUtil
							.isEnabledNetWork(FeedBackActivity.this)) {
						// 30004 and 30005 are the success and failure what-codes, and they must
						// match the cases in handler.
						RequestNetTask.executeTask(getApplicationContext(),
								handler, 30004, 30005, new RequestNetTask.INet() {
									@Override
									public BaseResponse request()
											throws Exception {
										return Api
												.getInstance(
														FeedBackActivity.this)
												.addFeedBack(
														edtContent.getText()
																.toString(),
														phone);
									}
								});
					} else {
						showShortToastNetError();
					}

				}
			}
			break;
		case R.id.title_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30004:
				showShortToast("提交成功！");
				finish();
				break;
			case 30005:
				// A non-empty msg.obj string is shown as the error text; an empty or missing one
				// falls back to a generic failure toast.
				String errorMsg = (String) msg.obj;
				if (errorMsg != null && !errorMsg.equals("")) {
					showShortToast("" + errorMsg);
				} else {
					showShortToast("提交失败！");
				}

				break;

			}

		};
	};
}
