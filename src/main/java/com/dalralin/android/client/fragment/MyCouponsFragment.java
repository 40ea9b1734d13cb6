/*
 * Lists three coupons built in memory, and lets the swipe menu remove one from that list only. No
 * network request is made. Row taps do nothing, and the title button toggles the main slide menu.
 */
package com.dalralin.android.client.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.MainSlideActivity;
import com.dalralin.android.client.adapter.CouponsListViewAdapter;
import com.dalralin.android.client.bean.CouponsInfo;
import com.dalralin.android.client.lib.swipview.SwipeMenu;
import com.dalralin.android.client.lib.swipview.SwipeMenuListView;
import com.dalralin.android.client.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyCouponsFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener{
	private TextView tvTitle;
	private Button btnMenu;
	private CouponsListViewAdapter adapter;
	private SwipeMenuListView listview;
	private List<CouponsInfo> couponsList = new ArrayList<CouponsInfo>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_coupons, null);
		init(view);
		return view;
	}

	private void init(View view) {
		tvTitle = (TextView)view.findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.title_coupons));
		btnMenu = (Button)view.findViewById(R.id.title_btn_left_menu);
		btnMenu.setVisibility(View.VISIBLE);
		btnMenu.setOnClickListener(this);
		listview = (SwipeMenuListView)view.findViewById(R.id.coupons_listview);
		
		// The swipe item has a red background, the ic_delete icon, a width from dimen_160_dip, and
		// an empty title.
		listview.setMenuCreator(CommonUtil.getSwipeView(activity,
				new ColorDrawable(Color.RED), R.drawable.ic_delete, 
				getResources().getDimensionPixelSize(R.dimen.dimen_160_dip),""));
		
		listview.setOnItemClickListener(this);
		listview.setOnMenuItemClickListener(this);
		
		// The list is filled before the adapter is built over it, so the first draw already shows
		// the coupons.
		initData();
		adapter = new CouponsListViewAdapter(activity, couponsList);
		listview.setAdapter(adapter);
	}

	private void initData() {
		// Cleared so that recreating the view does not append the samples a second time.
		couponsList.clear();
		CouponsInfo couponsInfo = new CouponsInfo("0", 10.0, "全场", "2015-12-12", "2016-1-1",0);
		couponsList.add(couponsInfo);
		CouponsInfo couponsInfo1 = new CouponsInfo("1", 13.0, "全场", "2015-12-12", "2016-1-1",1);
		couponsList.add(couponsInfo1);
		CouponsInfo couponsInfo2 = new CouponsInfo("2", 15.0, "全场", "2015-12-12", "2016-1-1",2);
		couponsList.add(couponsInfo2);
	}
	
	/**
	 * Tapping a coupon has no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	/**
	 * Removes the swiped row from the in-memory list only. When the view is created again,
	 * initData clears the list and rebuilds all three samples, so removed coupons come back.
	 */
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The toast is shown before the removal, and the position comes straight from the swipe
		// menu.
		showShortToast("删除成功");
        couponsList.remove(position);
        adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left_menu:
			MainSlideActivity.toggleMenu();
			break;
		default:
			break;
		}
	}
}
