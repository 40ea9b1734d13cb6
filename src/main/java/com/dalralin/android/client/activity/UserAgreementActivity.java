/*
 * Shows the static user-agreement layout. It sets the shared title bar's text and makes its back
 * button visible; a click on that button is the only handled event, and it closes the screen.
 */
package com.dalralin.android.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalralin.android.client.R;

/**
 * 用户协议
 * 
 * 
 */
public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {

	/** 界面标题 */
	private TextView tvTitle;

	/** 返回 */
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		init();
	}

	/**
	 * Must run after setContentView, because the title views are looked up in the inflated layout.
	 */
	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText("用户协议");
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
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
