/*
 * Pages a ViewPager through a fixed list of ready-made views. Each page key is the view itself: it
 * is added to the container when shown and removed when dropped, so the same view object is reused
 * rather than rebuilt.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 新版引导页ViewPager的Adapter：页面是已inflate好的View
 */
public class AppGideAdapter extends PagerAdapter {

	private List<View> viewList;
	private Context context;

	public AppGideAdapter(List<View> viewList, Context context) {
		this.viewList = viewList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the view itself as the page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewList.get(position));
	}
}
