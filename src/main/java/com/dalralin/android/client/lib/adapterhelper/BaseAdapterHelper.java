/*
 * Wraps one inflated row view and caches its child views by id, so each child of a recycled row is
 * looked up with findViewById only once. The constructor stores the helper as the row's tag, which
 * is how QuickAdapter finds it again for a reused view. Setters return the helper so calls can be
 * chained.
 */
package com.dalralin.android.client.lib.adapterhelper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 一行视图的辅助类：保存行视图并缓存按id找到的子视图，供QuickAdapter.convert填充数据
 */
public class BaseAdapterHelper {

	private View convertView;
	private SparseArray<View> views = new SparseArray<View>();

	BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// QuickAdapter.getView reads this tag back for recycled rows; without it that lookup would
		// get null.
		convertView.setTag(this);
	}

	public View getView() {
		return convertView;
	}

	public BaseAdapterHelper setText(int viewId, String value) {
		TextView view = retrieveView(viewId);
		view.setText(value);
		return this;
	}

	public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
		View view = retrieveView(viewId);
		view.setBackgroundResource(backgroundRes);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
		ImageView view = retrieveView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	@SuppressWarnings("unchecked")
	private <V extends View> V retrieveView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			// A missing id is cached as null, which get also returns for unknown keys, so it is
			// searched again on the next call.
			views.put(viewId, view);
		}
		return (V) view;
	}
}
