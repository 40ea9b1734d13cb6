/*
 * Lists coupons in a swipeable list and, when opened from the order screen, returns a tapped
 * coupon to it. initData fills couponsList with six fixed entries before the adapter is built, so
 * the adapter, the tap handler and swipe-delete all work on that one list.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.CouponsListViewAdapter;
import com.dalralin.android.client.bean.CouponsInfo;
import com.dalralin.android.client.lib.swipview.SwipeMenu;
import com.dalralin.android.client.lib.swipview.SwipeMenuListView;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {
	private TextView tvTitle;
	private Button btnBack;
	private SwipeMenuListView listview;
	private CouponsListViewAdapter adapter;
	/**
	 * Shared with the adapter, so any change to it must be followed by notifyDataSetChanged.
	 */
	private List<CouponsInfo> couponsList = new ArrayList<CouponsInfo>();
	private String strComeFrom = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);
		// This is null when the extra is missing, and then taps on coupons do nothing.
		strComeFrom = getIntent().getStringExtra("comefrom");
		init();
	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.title_coupons));
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		listview = (SwipeMenuListView) findViewById(R.id.coupons_listview);
		listview.setMenuCreator(CommonUtil.getSwipeView(this,
				new ColorDrawable(Color.RED), R.drawable.ic_delete,
				getResources().getDimensionPixelSize(R.dimen.dimen_160_dip), ""));
		listview.setOnItemClickListener(this);
		listview.setOnMenuItemClickListener(this);
		// The list must be filled before the adapter is created around it.
		initData();
		adapter = new CouponsListViewAdapter(this, couponsList);
		listview.setAdapter(adapter);
	}

	private void initData() {
		CouponsInfo couponsInfo = new CouponsInfo("0", 10, "全场", "2015-12-12",
				"2016-1-1", 0);
		couponsList.add(couponsInfo);
		CouponsInfo couponsInfo1 = new CouponsInfo("1", 11, "全场", "2015-12-12",
				"2016-1-1", 0);
		couponsList.add(couponsInfo1);
		CouponsInfo couponsInfo2 = new CouponsInfo("2", 12, "全场", "2015-12-12",
				"2016-1-1", 1);
		couponsList.add(couponsInfo2);
		CouponsInfo couponsInfo3 = new CouponsInfo("3", 13, "全场", "2015-12-12",
				"2016-1-1", 1);
		couponsList.add(couponsInfo3);
		CouponsInfo couponsInfo4 = new CouponsInfo("4", 14, "全场", "2015-12-12",
				"2016-1-1", 2);
		couponsList.add(couponsInfo4);
		CouponsInfo couponsInfo5 = new CouponsInfo("5", 15, "全场", "2015-12-12",
				"2016-1-1", 2);
		couponsList.add(couponsInfo5);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ("CommitOrderActivity".equals(strComeFrom)) {
			// Only coupons whose flag is 0 are returned, which in the fixed data means ids "0" and
			// "1"; taps on other coupons are ignored.
			if (couponsList.get(position).getFlag() == 0) {
				// Reuses the launching intent as the result. The result code is the request
				// constant, which the order screen does not check.
				Intent intent = getIntent();
				intent.putExtra("couponsInfo", couponsList.get(position));
				setResult(Constants.REQUSETCODE_COMMITORDER_COUPONS, intent);
				finish();
			}
		}
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		showShortToast("删除成功");
		// Removes the entry only from the in-memory list, at the swiped row's position.
		couponsList.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		default:
			break;
		}

	}

}
