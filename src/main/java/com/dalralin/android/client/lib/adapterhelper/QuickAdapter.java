/*
 * Base adapter for lists whose rows all use one layout. getView creates or reuses a
 * BaseAdapterHelper and passes it with the item to the subclass's convert, which fills the row.
 * The items live in the adapter's own list, filled from the constructor argument and swapped all
 * at once by replaceAll.
 */
package com.dalralin.android.client.lib.adapterhelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的通用Adapter：子类只需实现convert，把一项数据填进BaseAdapterHelper
 * 
 * @param <T> 数据类型
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

	protected Context context;
	protected int layoutResId;
	protected List<T> data;

	/**
	 * The items are copied into the adapter's own list; change them with replaceAll.
	 */
	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		// Copying means later changes to the caller's list do not reach the adapter; a null list
		// throws NullPointerException here.
		this.data = new ArrayList<T>(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper;
		// A null convertView means no recycled row, so a new helper inflates the layout; otherwise
		// the helper kept in the view's tag is reused with its cached children.
		if (convertView == null) {
			helper = new BaseAdapterHelper(context, parent, layoutResId);
		} else {
			helper = (BaseAdapterHelper) convertView.getTag();
		}
		convert(helper, getItem(position));
		return helper.getView();
	}

	/**
	 * 用新数据替换全部数据并刷新
	 */
	public void replaceAll(List<T> elem) {
		// Clears and refills the same list object instead of replacing it; notifyDataSetChanged
		// then makes the list redraw from the new contents.
		data.clear();
		data.addAll(elem);
		notifyDataSetChanged();
	}

	/**
	 * 把item的数据填进helper持有的行视图
	 */
	protected abstract void convert(BaseAdapterHelper helper, T item);
}
