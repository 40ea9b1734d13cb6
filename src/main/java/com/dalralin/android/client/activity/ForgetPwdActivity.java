/*
 * Resets a forgotten password using a phone number, an SMS verification code and a new password.
 * One button requests the code through GetCodeTask. Another checks the three fields, hashes the
 * password with MD5 and calls Api.forgetPassword through RequestNetTask, and an eye icon toggles
 * whether the password is masked. Both tasks report to the shared handler han; a successful reset
 * saves the phone and the hash to preferences and closes the screen. phone, code and pwdMd5 are
 * fields because the anonymous request and the handler read them after onClick has returned.
 */
package com.dalralin.android.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.asynctask.GetCodeTask;
import com.dalralin.android.client.net.asynctask.RequestNetTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.MD5Utils;
import com.dalralin.android.client.utils.SPUtil;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvTitleName;
	private Button btnTitleBack;
	private View lineView;
	private EditText etPhone;
	private EditText etCode;
	private EditText etNewPwd;
	private TextView btnCode;
	private Button btnAltPwd;
	private ImageView ivSee;
	private String code;
	private String phone;
	private String pwd;
	private String pwdMd5;
	/**
	 * False while the password is masked; each tap on ivSee flips it along with the input type and
	 * icon.
	 */
	private boolean isLook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);

		initViews();
	}

	private void initViews() {
		tvTitleName = (TextView) findViewById(R.id.title_tv_name);
		tvTitleName.setText("重置密码");

		btnTitleBack = (Button) findViewById(R.id.title_btn_back);
		lineView = findViewById(R.id.title_lin_view);
		lineView.setVisibility(View.GONE);
		btnTitleBack.setVisibility(View.VISIBLE);
		btnTitleBack.setOnClickListener(this);

		etPhone = (EditText) findViewById(R.id.rl_rl_et_phone_nmb);
		etCode = (EditText) findViewById(R.id.rl_rl_et_auth_code);
		etNewPwd = (EditText) findViewById(R.id.rl_rl_et_new_pwd);
		btnCode = (TextView) findViewById(R.id.rl_rl_btn_get_auth_code);
		btnAltPwd = (Button) findViewById(R.id.rl_rl_btn_alter_pwd);
		ivSee = (ImageView) findViewById(R.id.rl_rl_iv_pwd_see);

		btnCode.setOnClickListener(this);
		btnAltPwd.setOnClickListener(this);
		ivSee.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_rl_btn_alter_pwd:

			phone = etPhone.getText().toString();
			code = etCode.getText().toString();
			pwd = etNewPwd.getText().toString();

			// Each failed check shows a toast and breaks out of the switch, so nothing is sent
			// until phone, code and password are all filled in.
			if (TextUtils.isEmpty(phone)) {
				showShortToast("请输入电话号码");
				break;
			}

			if (TextUtils.isEmpty(code)) {
				showShortToast("请输入验证码");
				break;
			}

			if (TextUtils.isEmpty(pwd)) {
				showShortToast("请输入密码");
				break;
			} else if (pwd.length() > 20 || pwd.length() < 5) {
				showShortToast("请输入5~20个字符的密码");
				break;
			}
			try {
				// Only this digest goes to the server, and it is also what the success case stores
				// under key_password.
				pwdMd5 = MD5Utils.md5Digest(pwd);
			} catch (Exception e1) {
				showShortToast("加密失败");
				e1.printStackTrace();
			}

			if (CommonUtil.isEnabledNetWork(this)) {
				// 30006 and 30007 are the success and failure what-codes that han handles for the
				// reset request.
				RequestNetTask.executeTask(getApplicationContext(), han, 30006,
						30007, new RequestNetTask.INet() {

							@Override
							public BaseResponse request() throws Exception {
								return Api
										.getInstance(getApplicationContext())
										.forgetPassword(phone, code, pwdMd5);
							}
						});

			} else {
				showShortToastNetError();
			}

			break;
		case R.id.rl_rl_iv_pwd_see:
			if (!isLook) {
				// The plain text class without the password variation shows the characters. The
				// following selection call puts the cursor back at the end after the input type
				// change.
				etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT);
				etNewPwd.setSelection(etNewPwd.getText().length());
				ivSee.setBackgroundResource(R.drawable.alter_pwd_no_see);
				isLook = true;
			} else {
				etNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
				etNewPwd.setSelection(etNewPwd.getText().length());
				ivSee.setBackgroundResource(R.drawable.alter_pwd_see);
				isLook = false;
			}
			break;
		case R.id.rl_rl_btn_get_auth_code:
			String phoneStr = etPhone.getText().toString();

			if (TextUtils.isEmpty(phoneStr)) {
				showShortToast("请输入手机号");
				break;
			}

			if (CommonUtil.isEnabledNetWork(this)) {
				showShortToast("正在发送验证码，请稍后...");
				// The phone string and the value 1 are passed as given to GetCodeTask, which
				// reports to the same handler han.
				new GetCodeTask(getApplicationContext(), han).execute(phoneStr,
						1);
			} else {
				showShortToastNetError();
			}

			break;
		case R.id.title_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private Handler han = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Codes 30000 and 30001 carry the outcome of the verification-code request.
			case 30000:
				showShortToast("验证码已发送到您的手机中，请查收");

				break;
			case 30001:
				String error = (String) msg.obj;
				if (error != null && !error.equals("")) {
					showShortToast("" + error);
				} else {
					showShortToast("获取失败！");
				}
				break;
			case 30006:

				showShortToast("重置密码成功");

				// The phone and the new hash are written under key_user_name and key_password
				// before the screen closes.
				SPUtil.getInstance(getApplicationContext()).putString(
						"key_user_name", phone);
				SPUtil.getInstance(getApplicationContext()).putString(
						"key_password", pwdMd5);

				finish();
				break;
			case 30007:

				// Same fallback as the code failure: a non-empty server message is shown,
				// otherwise a generic toast.
				String forgetError = (String) msg.obj;
				if (forgetError != null && !forgetError.equals("")) {
					showShortToast("" + forgetError);
				} else {
					showShortToast("获取失败！");
				}
				break;

			default:
				break;
			}
		};
	};
}
