/*
 * Settings screen. A single onClick dispatches taps by view id to share, feedback, about, help,
 * update, cache clearing, a notification toggle, back and logout. Logout starts LoginOutTask, and
 * its reply reaches han. On code 30000, han clears the stored user and password, opens the login
 * screen and finishes both MainTabActivity and this screen. onCreate also stores this activity in
 * a static field for getInstance.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.RenRenApplication;
import com.dalralin.android.client.net.asynctask.LoginOutTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.DataCleanManager;
import com.dalralin.android.client.utils.SPUtil;
import com.dalralin.android.client.utils.UmengShareUtils;
import com.dalralin.android.client.view.ClearCachePopWindow;
import com.umeng.update.UmengUpdateAgent;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements OnClickListener {
	private Button btnBack;
	private TextView tvTitle;
	// 分享
	private RelativeLayout btnShare;
	// 意见反馈
	private RelativeLayout btnFeedback;
	// 关于
	private RelativeLayout btnAboutUs;
	// 清除缓存
	private RelativeLayout btnClearCache;
	// 退出
	private Button btnExit;
	// 帮助
	private RelativeLayout btnHelp;
	// 升级
	private RelativeLayout btnUpdate;

	// new message flag
	private ImageView imgMessageFlag;
	/**
	 * Held only in memory: each new instance starts with the flag off, and the flag is not saved
	 * anywhere.
	 */
	private boolean isFlagOpen = false;

	private static SettingActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set);
		// Set here so getInstance returns the most recently created settings screen. It stays null
		// until the first onCreate.
		instance = this;

		init();

	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.set_title));

		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		btnShare = (RelativeLayout) findViewById(R.id.set_btn_share);
		btnShare.setOnClickListener(this);

		btnFeedback = (RelativeLayout) findViewById(R.id.set_btn_feedback);
		btnFeedback.setOnClickListener(this);

		btnAboutUs = (RelativeLayout) findViewById(R.id.set_btn_aboutus);
		btnAboutUs.setOnClickListener(this);

		btnClearCache = (RelativeLayout) findViewById(R.id.set_btn_clearcache);
		btnClearCache.setOnClickListener(this);

		imgMessageFlag = (ImageView) findViewById(R.id.set_iv_messageflag);
		imgMessageFlag.setOnClickListener(this);

		btnExit = (Button) findViewById(R.id.set_btn_exit);
		btnExit.setOnClickListener(this);

		btnHelp = (RelativeLayout) findViewById(R.id.set_btn_help);
		btnHelp.setOnClickListener(this);

		btnUpdate = (RelativeLayout) findViewById(R.id.set_btn_update);
		btnUpdate.setOnClickListener(this);

		// 显示内容
		showMessageFlag();
	}

	/**
	 * Only the icon reflects the toggle. Nothing else reads isFlagOpen.
	 */
	private void showMessageFlag() {
		if (isFlagOpen) {
			imgMessageFlag.setBackgroundResource(R.drawable.icon_setopen);
		} else {
			imgMessageFlag.setBackgroundResource(R.drawable.icon_setclose);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.set_btn_clearcache:
			// The popup shows only when cleanApplicationData reports success. On failure the tap
			// gives no feedback.
			if (DataCleanManager.cleanApplicationData(this, "")) {
				// 显示布局
				ClearCachePopWindow clearCachePopWindow = new ClearCachePopWindow(
						this);
				clearCachePopWindow.showAtLocation(btnClearCache, Gravity.CENTER, 0,
						0);
			}
			break;
		case R.id.set_iv_messageflag:

			// Flips the flag, confirms with a toast, then redraws the icon from the new value.
			if (isFlagOpen) {
				isFlagOpen = false;
				showShortToast("关闭成功");
			} else {
				isFlagOpen = true;
				showShortToast("打开成功");
			}

			showMessageFlag();

			break;
		case R.id.set_btn_aboutus:
			Intent intent1 = new Intent(getApplicationContext(),
					AboutUsActivity.class);
			startActivity(intent1);
			break;
		case R.id.set_btn_share:
			showShortToast("分享");
			// Share content is the app name, a fixed description, the logo drawable and a fixed
			// link. The share result comes back through onActivityResult.
			UmengShareUtils.share(this, this.getString(R.string.app_name), "某某集团",
					R.drawable.renrenlogo, "https://share.example/app");
			break;
		case R.id.set_btn_feedback:
			Intent intent = new Intent(getApplicationContext(),
					FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.set_btn_help:
			Intent intentHelp = new Intent(getApplicationContext(),
					UseHelpActivity.class);
			startActivity(intentHelp);
			break;
		case R.id.set_btn_update:
			UmengUpdateAgent.forceUpdate(SettingActivity.this);
			break;
		case R.id.set_btn_exit:
			showShortToast("退出登录");
			// Logout needs the network. Offline, nothing is cleared and the user stays signed in.
			if (CommonUtil.isEnabledNetWork(getApplicationContext())) {
				new LoginOutTask(getApplicationContext(), han).execute();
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
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30000:
				showShortToast("退出成功！");

				// Clears the in-memory user, the saved password and the saved user object before
				// opening the login screen. The "comefrom" extra tells that screen where it was
				// opened from.
				RenRenApplication.user = null;
				SPUtil.getInstance(getApplicationContext()).putString(
						"key_password", null);
				SPUtil.getInstance(getApplicationContext()).putObj(
						"user_info", null);

				Intent intent = new Intent(getApplicationContext(),
						ClientLoginActivity.class);
				intent.putExtra("comefrom", "SettingActivity");
				startActivity(intent);
				// Finishes the main tab screen as well as this one, so Back from the login screen
				// does not return to signed-in screens.
				MainTabActivity.getInstance().finish();
				SettingActivity.this.finish();
				break;
			case 30001:
				String error = (String) msg.obj;
				// A null or empty error string falls back to the generic failure toast.
				if (error == null || error.equals("")) {
					showShortToast("获取失败！");
				} else {
					showShortToast("" + error);
				}
				break;
			case 30005:
				showShortToast("解析异常！");
				break;

			default:
				break;
			}
		};
	};

	public static BaseActivity getInstance() {
		return instance;
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // The super call runs first, then the result is forwarded to the share helper so it can
		 // finish the share flow.
		 UmengShareUtils.sinaShareResult(requestCode, resultCode, data);
	 }
}
