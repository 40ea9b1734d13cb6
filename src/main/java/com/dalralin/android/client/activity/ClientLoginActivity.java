/*
 * Logs a user in with a phone number and password, then sends them on according to the "comefrom"
 * extra. A click checks the input, replaces the password with its MD5 digest and starts
 * ClientLoginTask, whose result comes back to the Handler han. On 30000 the user is stored in
 * RenRenApplication and SPUtil, the main tab screen opens unless the caller was MainSlideActivity,
 * and the calling screen named by comefrom may be finished.
 */
package com.dalralin.android.client.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.RenRenApplication;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.asynctask.ClientLoginTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.MD5Utils;
import com.dalralin.android.client.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class ClientLoginActivity extends BaseActivity implements View.OnClickListener {
	private Button backBtn, forgetPwdBtn, loginBtn, registerBtn;
	private TextView titleTv;
	private EditText etNmb, etPwd;
	private String phone, pwd;
	private Handler han;
	/**
	 * Set in onCreate so other screens can reach the last created login screen through
	 * getInstance; it stays set after finish.
	 */
	private static ClientLoginActivity instance = null;
	private View lineView;
	private String comefrom = "";
	private boolean isLook = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_login);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing extra becomes "" below, so the equals calls in the handler never run on
			// null.
			comefrom = extras.getString("comefrom");
		}
		if (comefrom == null) {
			comefrom = "";
		}
		// getData must run before initViews, which prefills the phone field from userPhone.
		getData();
		instance = this;

		initViews();
		han = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 30000:
						showShortToast("登录成功");
						UserInfo userInfo = (UserInfo) msg.obj;
						RenRenApplication.user = userInfo;
						MobclickAgent.onProfileSignIn(userInfo.getUserId() + "");//umeng
						SPUtil spuUtil = SPUtil.getInstance(getApplicationContext());
						// pwd by now holds the digest when hashing succeeded, so that is what is
						// saved under key_password.
						spuUtil.putString("key_user_name", phone);
						spuUtil.putString("key_password", pwd);
						spuUtil.putObj("user_info", userInfo);

						// Callers other than MainSlideActivity get the main tab screen;
						// MainSlideActivity instead gets the user_info_isModify flag set below.
						if (!comefrom.equals("MainSlideActivity")) {
							// 主页
							Intent mainIntent = new Intent(ClientLoginActivity.this, MainTabActivity.class);
							startActivity(mainIntent);

						}

						if (comefrom.equals("AppGuideActivity")) {
							AppGuideActivity.getInstance().finish();
						}
						if (comefrom.equals("SettingActivity")) {
							SettingActivity.getInstance().finish();
						}
						if (comefrom.equals("MainSlideActivity")) {
							SPUtil.getInstance(ClientLoginActivity.this).putBoolean("user_info_isModify", true);
						}

						instance.finish();
						break;
					case 30001:
						String errorMsg = (String) msg.obj;
						if (errorMsg == null || errorMsg.equals("")) {
							showShortToast("获取失败！");
						} else {
							showShortToast("" + errorMsg);
						}
						break;
					case 30005:
						String errorMsg_busy = (String) msg.obj;
						if (errorMsg_busy == null || errorMsg_busy.equals("")) {
							showShortToast("获取失败！");
						} else {
							showShortToast("" + errorMsg_busy);
						}
				}
			}
		};
	}

	public static ClientLoginActivity getInstance() {
		return instance;
	}

	private String userPhone = "";

	private void getData() {
		// Reads the last saved login phone; null when none was saved, and the field is then left
		// empty.
		userPhone = SPUtil.getInstance(this).getString("key_user_name", null);
	}

	private void initViews() {
		backBtn = (Button) findViewById(R.id.title_btn_back);
		titleTv = (TextView) findViewById(R.id.title_tv_name);
		lineView = this.findViewById(R.id.title_lin_view);
		lineView.setVisibility(View.GONE);
		etNmb = (EditText) findViewById(R.id.rl_rl_phone_nmb_et);
		if (userPhone != null) {
			etNmb.setText(userPhone);
		}

		etPwd = (EditText) findViewById(R.id.rl_rl_pwd_et);
		forgetPwdBtn = (Button) findViewById(R.id.rl_rl_forget_pwd_btn);
		loginBtn = (Button) findViewById(R.id.rl_rl_login_btn);
		registerBtn = (Button) findViewById(R.id.rl_rl_registe_btn);
		titleTv.setText(this.getResources().getText(R.string.btn_login));
		backBtn.setVisibility(View.VISIBLE);
		forgetPwdBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_rl_registe_btn:
				Intent regisIntent = new Intent(ClientLoginActivity.this, RegisterActivity.class);
				regisIntent.putExtra("comefrom", "ClientLoginActivity");
				startActivity(regisIntent);
				break;
			case R.id.rl_rl_forget_pwd_btn:
				showShortToast("忘记密码");
				Intent intent1 = new Intent(ClientLoginActivity.this, ForgetPwdActivity.class);
				startActivity(intent1);
				break;
			case R.id.rl_rl_login_btn:
				phone = etNmb.getText().toString();
				pwd = etPwd.getText().toString();

				// Checks run in order (phone empty, phone format, password empty, password over 20
				// characters), and the first failure toasts and stops.
				if (TextUtils.isEmpty(phone)) {
					showShortToast("请输入手机号");
					return;
				}
				if (!CommonUtil.isPhoneNumber(phone)) {
					showShortToast("请重新输入正确的手机号");
					return;
				}
				if (TextUtils.isEmpty(pwd)) {
					showShortToast("请输入密码");
					return;
				}
				if (pwd.length() > 20) {
					showShortToast("请输入5~20个字符的密码");
					return;
				}
				try {
					// The digest replaces pwd before the task is started, and this pwd is then
					// stored after a login.
					pwd = MD5Utils.md5Digest(pwd);
				} catch (Exception e) {
					showShortToast("加密失败");
					e.printStackTrace();
				}

				if (CommonUtil.isEnabledNetWork(this)) {
					new ClientLoginTask(this, han).execute(phone, pwd);
				} else {
					showShortToastNetError();
				}
				break;
			case R.id.title_btn_back:
				finish();
				break;

		}

	}

}
