/*
 * Shows a carousel of four guide pictures with register, login and try-it buttons. initViews must
 * run before initData: it creates the empty views list and hands it, together with imgIdArray, to
 * the adapter. initData then fills that same list with one full-size ImageView per image and
 * attaches the adapter to the pager. A static reference to the latest created instance is kept, so
 * other code can reach it through getInstance.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.AppGuideViewPagerAdapter;

import java.util.ArrayList;

/**
 * App引导页Activity
 * 
 * 
 */
public class AppGuideActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private Button registerBtn, loginBtn, experienceBtn;
	/**
	 * Set in onCreate and never cleared here, so it points at the most recently created guide
	 * screen even after that screen finishes.
	 */
	private static AppGuideActivity instance = null;

	private ViewPager viewPager;

	private ArrayList<View> views;

	/** 参与轮播的图片 */
	private int[] imgIdArray = new int[] { R.drawable.guide1,
			R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };

	private AppGuideViewPagerAdapter vpAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_guide);
		instance = this;
		initViews();
		initData();
	}

	/**
	 * 获取当前实例
	 * 
	 * @return 当前实例
	 */
	public static AppGuideActivity getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 */
	private void initData() {

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The number of pages equals imgIdArray.length, which is four here.
		for (int i = 0; i < imgIdArray.length; i++) {
			ImageView iv = new ImageView(getApplicationContext());
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			views.add(iv);
		}
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 
	 * @param position
	 *            要切换到的页面位置
	 */
	protected void setCurView(int position) {

		// Positions out of range are ignored; with the four images, for example, 4 or -1 does
		// nothing.
		if (position < 0 || position >= imgIdArray.length) {
			return;
		}

		viewPager.setCurrentItem(position);
	}

	private void initViews() {
		registerBtn = (Button) findViewById(R.id.btn_register);
		loginBtn = (Button) findViewById(R.id.btn_login);
		experienceBtn = (Button) findViewById(R.id.btn_experience);
		registerBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		experienceBtn.setOnClickListener(this);
		views = new ArrayList<View>();

		viewPager = (ViewPager) findViewById(R.id.rl_rl_vierwpager);
		vpAdapter = new AppGuideViewPagerAdapter(views, imgIdArray);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			registerIntent.putExtra("comefrom", "AppGuideActivity");
			startActivity(registerIntent);
			break;
		case R.id.btn_login:
			Intent intent = new Intent(this, ClientLoginActivity.class);
			intent.putExtra("comefrom", "AppGuideActivity");
			startActivity(intent);
			break;
		// Trying the app skips sign-in and closes the guide, while register and login leave the
		// guide on the back stack.
		case R.id.btn_experience:
			startActivity(new Intent(this, MainTabActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}
}
