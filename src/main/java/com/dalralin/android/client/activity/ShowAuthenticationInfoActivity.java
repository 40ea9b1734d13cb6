/*
 * Displays the identity verification data the user submitted. On each onResume with the network
 * available, it starts an AuthenticationInfoTask that reports back through handler. Message 30000
 * carries an AuthenticationInfo, which showInfo renders into the name field, the masked ID number
 * and three image views. Message 30001 carries an error string, which is shown as a toast. Because
 * the task starts on every resume, coming back to this screen fetches and redraws the data again.
 */
package com.dalralin.android.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.AuthenticationInfo;
import com.dalralin.android.client.net.asynctask.AuthenticationInfoTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 认证信息显示界面
 * 
 * */
public class ShowAuthenticationInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/** 标题 */
	private TextView tvTitle;

	/** 返回 */
	private Button btnBack;

	/** 真实姓名 */
	private TextView tvName;

	/** 身份证 */
	private TextView tvIdCard;

	/** 身份证正面照 */
	private ImageView imgPositive;

	/** 身份证反面照 */
	private ImageView imgNegative;

	/** 身份证手持照 */
	private ImageView imgHandheld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showauthenticationinfo);
		init();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources()
				.getString(R.string.autherntication_title));
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.show_autherntication_info_tv_name);
		tvIdCard = (TextView) findViewById(R.id.show_autherntication_info_tv_idcard);
		imgPositive = (ImageView) findViewById(R.id.show_autherntication_info_iv_positive);
		imgNegative = (ImageView) findViewById(R.id.show_autherntication_info_iv_negative);
		imgHandheld = (ImageView) findViewById(R.id.show_autherntication_info_iv_handheld);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread. This is why handleMessage can update views directly.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The object in msg.obj is cast to AuthenticationInfo; a null object leaves the screen
			// as it was.
			case 30000:
				AuthenticationInfo authenticationInfo = (AuthenticationInfo) msg.obj;
				if (authenticationInfo != null) {
					showInfo(authenticationInfo);
				}
				break;
			case 30001:
				String info = (String) msg.obj;

				// An error message that is null or empty is replaced by a generic failure toast,
				// so the user always sees some text.
				if (info != null && !info.equals("")) {
					showShortToast("" + info);
				} else {
					showShortToast("获取失败！");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 显示信息
	 */
	private void showInfo(AuthenticationInfo authenticationInfo) {
		if (!TextUtils.isEmpty(authenticationInfo.getName()))
			tvName.setText("" + authenticationInfo.getName());
		// An 18-character ID number keeps its first four and last four characters, and the middle
		// ten become four asterisks. For example, "ABCD0123456789WXYZ" is shown as "ABCD****WXYZ".
		if (authenticationInfo.getIdcard() != null
				&& authenticationInfo.getIdcard().length() == 18) {
			String showTxt = authenticationInfo.getIdcard().substring(0, 4)
					+ "****"
					+ authenticationInfo.getIdcard().substring(14, 18);
			tvIdCard.setText(showTxt);
		} else if (!TextUtils.isEmpty(authenticationInfo.getIdcard())) {
			tvIdCard.setText(authenticationInfo.getIdcard());
		}

		// ImageLoader fetches each of the three URLs asynchronously into its view, using options
		// that CommonUtil builds from default_img.
		ImageLoader.getInstance().displayImage(
				authenticationInfo.getIdcardPositive(), imgPositive,
				CommonUtil.initOptions(R.drawable.default_img));
		ImageLoader.getInstance().displayImage(
				authenticationInfo.getIdcardNegative(), imgNegative,
				CommonUtil.initOptions(R.drawable.default_img));
		ImageLoader.getInstance().displayImage(
				authenticationInfo.getIdcardHandheld(), imgHandheld,
				CommonUtil.initOptions(R.drawable.default_img));
	}

	@Override
	protected void onResume() {
		// With no network, only a toast is shown and no request is sent, so any data already
		// displayed stays as it is.
		if (CommonUtil.isEnabledNetWork(this)) {
			AuthenticationInfoTask task = new AuthenticationInfoTask(this,
					handler);
			task.execute();
		} else {
			showShortToastNetError();
		}

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

}
