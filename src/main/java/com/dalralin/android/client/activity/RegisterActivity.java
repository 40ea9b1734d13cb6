/*
 * Registers an account with a phone number, an SMS verification code and a password. The code
 * button checks the phone and starts GetCodeTask; the register button checks every field, digests
 * the password with MD5Utils and starts RegisterTask with phone, code and digest. Both tasks
 * answer on han, built in onCreate. On success it saves the credentials and user, then opens the
 * main tab screen and closes the guide and login screens as the comefrom extra directs.
 */
package com.dalralin.android.client.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.dalralin.android.client.RenRenApplication;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.asynctask.GetCodeTask;
import com.dalralin.android.client.net.asynctask.RegisterTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.MD5Utils;
import com.dalralin.android.client.utils.SPUtil;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private Button backBtn;
	private TextView titleTv;
	private View titleLinView;

	// 手机号码
	private EditText phoneEt;
	// 密码
	private EditText pwdEt;
	// 验证码
	private EditText codeEt;
	// 获取验证码按钮
	private TextView getCodeBtn;
	// 服务协议按钮
	private Button userAgreementBtn;
	// 注册按钮
	private Button registerBtn;
	// 注册来源于哪里，是新特性页还是登录页
	private String comefrom = "AppGuideActivity";

	/**
	 * Passed to both tasks, so it must exist before any click can start one.
	 */
	private Handler han;
	// 加密密码
	private String pwdMd5;
	// 手机号码phone
	private String phone;
	// 验证码
	private String codeStr;
	// 密码
	private String pwdStr;

	// 小眼睛
	private ImageView ivSee;
	// 密码是否可见
	private boolean isLook;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Requires extras with a "comefrom" string.
		comefrom = this.getIntent().getExtras().getString("comefrom");
		initViews();
		han = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 30000:
					showShortToast("验证码已发送到您的手机中，请查收");
					break;
				case 30001:
					// Shows the task's text as given, without the empty-text fallback used for
					// 30003.
					showShortToast((String) msg.obj);

					break;
				case 30002:
					showShortToast("注册成功");
					// Stores the phone and the password digest in SPUtil preferences before
					// anything else, even when no user object came back.
					SPUtil.getInstance(getApplicationContext()).putString("key_user_name", phone);
					SPUtil.getInstance(getApplicationContext()).putString("key_password", pwdMd5);
					UserInfo userInfo = (UserInfo) msg.obj;
					if (userInfo != null) {
						// The returned user becomes the static current user and is also persisted
						// under "user_info", with "user_info_isModify" set to true.
						RenRenApplication.user = userInfo;
						SPUtil.getInstance(getApplicationContext()).putObj("user_info", userInfo);

						SPUtil.getInstance(RegisterActivity.this).putBoolean("user_info_isModify", true);
						// From the guide page: open the main tabs tagged with this screen's name,
						// then finish the guide screen and this one so back returns to neither.
						if (comefrom.equals("AppGuideActivity")) {
							Intent informaIntent = new Intent(RegisterActivity.this, MainTabActivity.class);
							informaIntent.putExtra("comefrom", "RegisterActivity");
							startActivity(informaIntent);
							AppGuideActivity.getInstance().finish();
							finish();
						} else if (comefrom.equals("ClientLoginActivity")) {
							Intent informaIntent = new Intent(RegisterActivity.this, MainTabActivity.class);
							informaIntent.putExtra("comefrom", "RegisterActivity");
							startActivity(informaIntent);
							// From the login page the login screen is finished first; the guide
							// screen is finished only if an instance exists, and any exception
							// there is printed and ignored so this screen still finishes.
							ClientLoginActivity.getInstance().finish();
							try {
								if (AppGuideActivity.getInstance() != null) {
									AppGuideActivity.getInstance().finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							finish();
						} else {
							// Any other origin, or a null user, only closes this screen.
							finish();
						}
					} else {
						finish();
					}
					break;
				case 30003:
					String failureStr = (String) msg.obj;
					if (failureStr != null && !failureStr.equals("")) {
						showShortToast("" + failureStr);
					} else {
						showShortToast("获取失败！");
					}
					break;
				}
			}
		};

	}

	// 初始化view
	private void initViews() {
		backBtn = (Button) findViewById(R.id.title_btn_back);
		titleTv = (TextView) findViewById(R.id.title_tv_name);
		titleLinView = findViewById(R.id.title_lin_view);

		phoneEt = (EditText) findViewById(R.id.rl_rl_et_reg_phone_nmb);
		codeEt = (EditText) findViewById(R.id.rl_rl_et_reg_auth_code);
		pwdEt = (EditText) findViewById(R.id.rl_rl_et_pwd);
		getCodeBtn = (TextView) findViewById(R.id.rl_rl_get_auth_code_btn);
		userAgreementBtn = (Button) findViewById(R.id.rl_rl_user_agreement_btn);
		registerBtn = (Button) findViewById(R.id.rl_rl_register_btn);

		ivSee = (ImageView) findViewById(R.id.rl_rl_iv_pwd_see);

		backBtn.setVisibility(View.VISIBLE);
		titleTv.setText(getResources().getText(R.string.btn_register));
		titleLinView.setVisibility(View.GONE);
		backBtn.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		userAgreementBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);

		// 小眼睛
		ivSee.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_rl_iv_pwd_see:
			// 小眼睛
			if (!isLook) {
				// Plain text input shows the password; setting the selection afterwards keeps the
				// cursor at the end of the text.
				pwdEt.setInputType(InputType.TYPE_CLASS_TEXT);
				pwdEt.setSelection(pwdEt.getText().length());
				ivSee.setBackgroundResource(R.drawable.alter_pwd_no_see);
				isLook = true;
			} else {
				// Adding the password variation masks the text again.
				pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdEt.setSelection(pwdEt.getText().length());
				ivSee.setBackgroundResource(R.drawable.alter_pwd_see);
				isLook = false;
			}
			break;
		case R.id.rl_rl_get_auth_code_btn:
			// 获取验证码
			phone = phoneEt.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				showShortToast("请输入手机号");
			} else {
				if (!CommonUtil.isPhoneNumber(phone)) {
					showShortToast("请重新输入正确的手机号");
				} else {
					if (CommonUtil.isEnabledNetWork(this)) {
						showShortToast("正在发送验证码，请稍后...");
						GetCodeTask check = new GetCodeTask(getApplicationContext(), han);
						check.execute(phone, Integer.valueOf(0));
					} else {
						showShortToastNetError();
					}
				}
			}

			break;
		case R.id.rl_rl_register_btn:
			// 注册按钮
			phone = phoneEt.getText().toString();
			codeStr = codeEt.getText().toString();
			pwdStr = pwdEt.getText().toString();
			// Stops at the first failing check: phone present, phone format, code present,
			// password present, then length 5 to 20 inclusive, so 4 characters are rejected and 20
			// accepted.
			if (TextUtils.isEmpty(phone)) {
				showShortToast("请输入电话号码");
			} else if (!CommonUtil.isPhoneNumber(phone)) {
				showShortToast("请重新输入正确的手机号");
			} else if (TextUtils.isEmpty(codeStr)) {
				showShortToast("请输入验证码");
			} else if (TextUtils.isEmpty(pwdStr)) {
				showShortToast("请输入密码");
			} else if (pwdStr.length() > 20 || pwdStr.length() < 5) {
				showShortToast("请输入5-20位的密码");
			} else {
				try {
					// Only the value from MD5Utils.md5Digest is sent; a hashing exception is
					// reported by toast.
					pwdMd5 = MD5Utils.md5Digest(pwdStr);
				} catch (Exception e) {
					showShortToast("加密失败");
					e.printStackTrace();
				}
				if (CommonUtil.isEnabledNetWork(this)) {
					RegisterTask register = new RegisterTask(getApplicationContext(), han);
					// Arguments go in the order phone, code, digest.
					register.execute(phone, codeStr, pwdMd5);
				} else {
					showShortToastNetError();
				}
			}
			break;
		case R.id.rl_rl_user_agreement_btn:
			// 用户协议按钮
			Intent informaIntent = new Intent(this, UserAgreementActivity.class);
			startActivity(informaIntent);
			break;
		case R.id.title_btn_back:
			finish();
			break;
		}
	}
}
