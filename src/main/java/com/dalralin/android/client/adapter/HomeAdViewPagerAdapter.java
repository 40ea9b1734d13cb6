/*
 * Pages a ViewPager through ImageViews and asks the shared ImageLoader to load the url at the same
 * position each time a page is shown, using default_img options from CommonUtil. bitUrls needs an
 * entry for every view index, or showing that page throws.
 */
package com.dalralin.android.client.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播ViewPager的Adapter：第i页是views中的第i个ImageView，加载bitUrls中第i张网络图片
 */
public class HomeAdViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;
	private List<String> bitUrls;

	/**
	 * The ImageViews may be added to views after construction; they load their image when shown.
	 */
	public HomeAdViewPagerAdapter(ArrayList<View> views, List<String> bitUrls) {
		this.views = views;
		this.bitUrls = bitUrls;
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
		// Relies on the ImageLoader that RenRenApplication initialises. This call runs on every
		// show, so a page dropped and shown again requests its url again.
		ImageLoader.getInstance().displayImage(bitUrls.get(position), iv,
				CommonUtil.initOptions(R.drawable.default_img));
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
