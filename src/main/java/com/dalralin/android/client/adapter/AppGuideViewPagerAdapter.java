/*
 * Pages a ViewPager through a list of ImageViews and gives the page at position i the drawable
 * imgIdArray[i] each time it is shown. imgIdArray must be at least as long as views, or showing a
 * later page throws.
 */
package com.dalralin.android.client.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 引导页ViewPager的Adapter：第i页是views中的第i个ImageView，显示imgIdArray[i]
 */
public class AppGuideViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;
	private int[] imgIdArray;

	/**
	 * The ImageViews may be added to views after construction; they get their image when shown.
	 */
	public AppGuideViewPagerAdapter(ArrayList<View> views, int[] imgIdArray) {
		this.views = views;
		this.imgIdArray = imgIdArray;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = (ImageView) views.get(position);
		// The image is set on every instantiation, so a page that was dropped and is shown again
		// gets its image again.
		iv.setImageResource(imgIdArray[position]);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
