/*
 * Hosts a start-side drawer menu with six entries and a content area that shows one page at a
 * time. Each menu click puts a newly created fragment for that entry into the content area, marks
 * the entry as selected and closes the drawer. The static instance lets other code open or close
 * the drawer through toggleMenu without holding a reference to this activity. Page 0 is shown on
 * creation.
 */
package com.dalralin.android.client.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dalralin.android.client.R;
import com.dalralin.android.client.fragment.MyBillFragment;
import com.dalralin.android.client.fragment.MyCollectionFragment;
import com.dalralin.android.client.fragment.MyCouponsFragment;
import com.dalralin.android.client.fragment.MyIntegralFragment;
import com.dalralin.android.client.fragment.MyInvoiceFragment;
import com.dalralin.android.client.fragment.SetFragement;

/**
 * 侧滑菜单页：优惠券、积分、收藏、账单、发票、设置，各页标题栏的菜单按钮调用 toggleMenu()
 */
public class MainSlideActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this activity, so
	 * destroying an older instance does not clear a newer one.
	 */
	private static MainSlideActivity instance = null;
	private DrawerLayout drawerLayout;
	private View menuLayout;
	private View[] menuViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_slide);
		instance = this;
		drawerLayout = (DrawerLayout) findViewById(R.id.rl_menu);
		menuLayout = findViewById(R.id.slidemenu_layout_my_menu);
		findViewById(R.id.slidemenu_btn_close).setOnClickListener(this);
		// The order here fixes the page indexes: position i in this array selects case i in
		// showPage.
		menuViews = new View[] { findViewById(R.id.slidemenu_tv_my_coupons), findViewById(R.id.slidemenu_tv_my_integral),
				findViewById(R.id.slidemenu_tv_my_mycollection), findViewById(R.id.slidemenu_tv_my_mybill),
				findViewById(R.id.slidemenu_tv_my_myinvoice), findViewById(R.id.slidemenu_tv_set) };
		for (View v : menuViews) {
			v.setOnClickListener(this);
		}
		showPage(0);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * 打开或关闭当前页面的菜单，没有运行中的页面时不做任何事
	 */
	public static void toggleMenu() {
		if (instance == null) {
			return;
		}
		if (instance.drawerLayout.isDrawerOpen(instance.menuLayout)) {
			instance.drawerLayout.closeDrawer(instance.menuLayout);
		} else {
			instance.drawerLayout.openDrawer(GravityCompat.START);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < menuViews.length; i++) {
			if (menuViews[i] == v) {
				showPage(i);
			}
		}
		// The drawer closes on every click, including the close button, which matches no menu
		// entry.
		drawerLayout.closeDrawer(menuLayout);
	}

	private void showPage(int index) {
		Fragment fragment;
		// Any index other than 1 to 5, including 0, falls through to the coupons page.
		switch (index) {
		case 1:
			fragment = new MyIntegralFragment();
			break;
		case 2:
			fragment = new MyCollectionFragment();
			break;
		case 3:
			fragment = new MyBillFragment();
			break;
		case 4:
			fragment = new MyInvoiceFragment();
			break;
		case 5:
			fragment = new SetFragement();
			break;
		default:
			fragment = new MyCouponsFragment();
			break;
		}
		// A new fragment is created on every call, even for the page already shown, so a page
		// keeps no state across clicks. commitAllowingStateLoss lets the swap run even after the
		// activity's state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, fragment)
				.commitAllowingStateLoss();
		for (int i = 0; i < menuViews.length; i++) {
			menuViews[i].setSelected(i == index);
		}
	}
}
