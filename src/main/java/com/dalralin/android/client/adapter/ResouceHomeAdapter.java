/*
 * Feeds a ViewPager from a list of fragments, page i being fragment i. The pager calls getItem
 * only when the manager does not already hold that page's fragment, so replacing a list entry
 * later may not change a page that already exists.
 */
package com.dalralin.android.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 由一组Fragment组成的ViewPager页面，第i页即list中第i个Fragment
 */
public class ResouceHomeAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> list;

	public ResouceHomeAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int i) {
		return list.get(i);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
