/*
 * Reuses the parent's list and single-choice tracking, but rows keep a white background and only
 * the text colour marks the choice. setData swaps the whole list for a new one.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分类选择右侧（二级）列表的Adapter：显示每项的"name"，选中项高亮；左侧换行时用setData换数据
 */
public class InstrumentSecondLevelChildAdapter extends InstrumentSecondLevelAdapter {

	public InstrumentSecondLevelChildAdapter(Context context,
			ArrayList<Map<String, Object>> list) {
		super(context, list);
	}

	/**
	 * 换成另一个父分类的子分类，清除选中状态并刷新
	 */
	public void setData(ArrayList<Map<String, Object>> list) {
		this.list = list;
		checkedPosition = -1;
		// Both markers are reset so that the old choice's position or view is not highlighted in
		// the new list.
		checkedView = null;
		notifyDataSetChanged();
	}

	@Override
	protected void setChecked(View view, boolean checked) {
		TextView tv = (TextView) view;
		tv.setBackgroundColor(Color.WHITE);
		tv.setTextColor(Color.parseColor(checked ? "#f15353" : "#333333"));
	}
}
