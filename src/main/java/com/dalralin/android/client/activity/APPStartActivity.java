/*
 * Decides the first screen after launch. With no saved user name or password, it waits 2000 ms on
 * the handler, then opens the guide on the first launch or the main tabs otherwise. With both
 * saved and a valid phone number, it runs ClientLoginTask. The task's reply comes back as a
 * message on the same handler, which opens the main tabs, the guide or the login screen.
 */
package com.dalralin.android.client.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.R;
import com.dalralin.android.client.RenRenApplication;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.asynctask.ClientLoginTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * app启动页
 */
@SuppressLint("HandlerLeak")
public class APPStartActivity extends BaseActivity {
	/**
	 * Created in onCreate and used both for login replies and for the delayed start step, so
	 * onDestroy can clear both with one call.
	 */
	private Handler han;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appstart);

		SPUtil.getInstance(getApplicationContext()).putBoolean(
				"user_info_isModify", false);

		/**
		 * 登录的handler
		 */
		han = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Each handled case shows a toast, opens one screen and finishes this one; any
				// other what value is ignored.
				switch (msg.what) {
				case 30000:
					showShortToast("登录成功");
					// For 30000 msg.obj is a UserInfo, stored both in the application's static
					// user field and in SPUtil under user_info before the main tabs open.
					UserInfo user = (UserInfo) msg.obj;
					// 友盟统计用户登陆
					MobclickAgent.onProfileSignIn(user.getUserId()+"");
					RenRenApplication.user = user;
					SPUtil.getInstance(getApplicationContext()).putObj(
							"user_info", user);
					startActivity(new Intent(APPStartActivity.this,
							MainTabActivity.class));
					finish();
					break;

				case 30001:
					// 登录失败操作
					String msgString = (String) msg.obj;
					// A null or empty reason falls back to a generic toast; case 30005 repeats the
					// same check.
					if (msgString == null || msgString.equals("")) {
						showShortToast("获取失败！");
					} else {
						showShortToast("" + msgString);
					}
					startActivity(new Intent(APPStartActivity.this,
							AppGuideNewActivity.class));
					finish();
					break;
				case 30005:
					// 网络异常
					msgString = (String) msg.obj;
					if (msgString == null || msgString.equals("")) {
						showShortToast("获取失败！");
					} else {
						showShortToast("" + msgString);
					}
					Intent intent = new Intent(APPStartActivity.this,
							ClientLoginActivity.class);
					startActivity(intent);
					finish();
					break;
				}

			}
		};

		String name = SPUtil.getInstance(getApplicationContext()).getString(
				"key_user_name", null);
		String pwd = SPUtil.getInstance(getApplicationContext()).getString(
				"key_password", null);
		// Either value missing counts as not logged in; only when both are present is an automatic
		// login tried.
		if (name == null || pwd == null) {
			han.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
					if (CommonUtil.isFirstLaunchApp(getApplicationContext())) {
						startActivity(new Intent(APPStartActivity.this,
								AppGuideNewActivity.class));
					} else {
						Intent intent = new Intent(getApplicationContext(),
								MainTabActivity.class);
						startActivity(intent);
					}
					// Without a saved login the analytics sign-in uses the id 0.
					MobclickAgent.onProfileSignIn("0");
					finish();
				}
			}, 2000);
			return;
		} else {
			// An invalid stored phone number is not sent: the login screen opens to enter it again.
			if (!CommonUtil.isPhoneNumber(name)) {
				showShortToast("请重新输入手机号");
				startActivity(new Intent(APPStartActivity.this,
						ClientLoginActivity.class));
				finish();
				return;
			}

			// The task gets the application context and this handler, so its result comes back
			// through handleMessage above.
			new ClientLoginTask(getApplicationContext(), han).execute(name, pwd);// 开始进行登录访问
		}
	}

	@Override
	protected void onDestroy() {
		// Leaving the start screen early drops the pending 2000 ms step, so no next screen opens.
		han.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
