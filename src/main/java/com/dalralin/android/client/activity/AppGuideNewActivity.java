/*
 * Shows three inflated guide pages in a ViewPager. The last page holds the enter button, which
 * opens MainTabActivity, closes the guide and records that the app has been launched before.
 * Pressing back reuses that same button handler, so leaving by either route marks the first launch
 * as done.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.AppGideAdapter;
import com.dalralin.android.client.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版的App引导页Activity
 * 
 * 
 */
public class AppGuideNewActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	
	private ViewPager viewPager;

	private ImageView ivEnterApp;
	
	private AppGideAdapter viewPagerAdapter;
	private List<View> viewList;// 把需要滑动的页卡添加到这个list中
	
	/**
	 * Assigned in onCreate after initViews and never cleared here.
	 */
	private static BaseActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_guide_new);
		initViews();
		instance = this;
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		viewList = new ArrayList<View>();
		viewList.add(inflater.inflate(R.layout.app_guide_viewpager_one, null));
		viewList.add(inflater.inflate(R.layout.app_guide_viewpager_two, null));
		viewList.add(inflater.inflate(R.layout.app_guide_viewpager_three, null));
		viewPagerAdapter = new AppGideAdapter(viewList,this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// The button is looked up inside the last inflated page, because it is not part of the
		// activity's own layout.
		ivEnterApp = (ImageView) viewList.get(viewList.size() - 1)
				.findViewById(R.id.btn_enter_app);
		ivEnterApp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent toIntent = new Intent(AppGuideNewActivity.this,
						MainTabActivity.class);
				startActivity(toIntent);
				finish();
				// 记录应用已不是首次启动
				CommonUtil.setIsFirstLaunchApp(getApplicationContext());
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling has already finished the activity; the button's
		// click still starts MainTabActivity and saves the first-launch flag.
		ivEnterApp.callOnClick();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}
	
	public static BaseActivity getInstance() {
		return instance;
	}

}
