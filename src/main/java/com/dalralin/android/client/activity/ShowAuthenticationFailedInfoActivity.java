/*
 * Shows why an identity verification failed. onCreate reads the "des" string extra and puts fixed
 * placeholder text in its place when it is missing, then init binds the title bar and the reason
 * text. The back button just closes the screen, while the re-verify button opens
 * AuthenticationActivity and also finishes this one.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalralin.android.client.R;

import org.apache.commons.lang.StringUtils;

/**
 * 认证失败Activity
 * */
public class ShowAuthenticationFailedInfoActivity extends BaseActivity implements View.OnClickListener {

	/** 标题 */
	private TextView tvTitle;

	/** 返回 */
	private Button btnBack;

	/** 内容失败的原因 */
	private TextView tvFailReason;

	/** 重新验证 */
	private Button btnVerify;

	/** 失败的原因描述 */
	private String reasonDes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showauthenticationfailedinfo);
		reasonDes = getIntent().getStringExtra("des");
		// StringUtils.isEmpty is true for both null and "", so a missing extra and an empty one
		// both fall back to the placeholder.
		if (StringUtils.isEmpty(reasonDes)) {
			reasonDes = "unkonow";
		}
		// init has to run after reasonDes is settled, because it copies reasonDes into the reason
		// TextView.
		init();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.autheniction_failed));
		btnBack = (Button) findViewById(R.id.title_btn_back);
		tvFailReason = (TextView) findViewById(R.id.tv_des);
		tvFailReason.setText(reasonDes);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnVerify = (Button) findViewById(R.id.bt_re_verify);
		btnVerify.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			this.finish();
			break;
		case R.id.bt_re_verify:
			// Finishing right after starting the verification screen means pressing back there
			// does not return to this failure page.
			this.startActivity(new Intent(this.getApplicationContext(),
					AuthenticationActivity.class));
			this.finish();
			break;
		default:
			break;
		}
	}

}
