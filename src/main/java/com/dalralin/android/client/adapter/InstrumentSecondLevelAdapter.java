/*
 * Shows the "name" value of each map in a list and marks at most one row as chosen. Two fields
 * track the choice: checkedPosition sets the colours on every bind, and checkedView lets
 * setCheckedView unmark the old row at once on a click, without a full refresh.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralin.android.client.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分类选择左侧（一级）列表的Adapter：显示每项的"name"，选中项高亮
 */
public class InstrumentSecondLevelAdapter extends BaseAdapter {
	protected ArrayList<Map<String, Object>> list;
	private LayoutInflater mInflater;
	/**
	 * -1 means no row is chosen.
	 */
	protected int checkedPosition = -1;
	/** Text view of the highlighted row, so a new pick can unmark it without a rebind. */
	protected View checkedView;

	public InstrumentSecondLevelAdapter(Context context,
			ArrayList<Map<String, Object>> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCheckedPosition(int position) {
		checkedPosition = position;
	}

	/**
	 * 高亮刚点击的行，取消上一次选中行的高亮
	 */
	public void setCheckedView(View view) {
		// Only the remembered view is unmarked; if that view was rebound to another row, getView
		// has already cleared checkedView.
		if (checkedView != null) {
			setChecked(checkedView, false);
		}
		checkedView = view;
		setChecked(checkedView, true);
	}

	protected void setChecked(View view, boolean checked) {
		TextView tv = (TextView) view;
		if (checked) {
			tv.setBackgroundColor(Color.WHITE);
			tv.setTextColor(Color.parseColor("#f15353"));
		} else {
			tv.setBackgroundColor(Color.parseColor("#f2f2f2"));
			tv.setTextColor(Color.parseColor("#333333"));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_instrument_second_level,
					null);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.rl_tv_item_list_card_number);
		// Throws if a map has no "name" key, because toString is then called on null.
		tv.setText(list.get(position).get("name").toString());
		// Views are recycled, so every bind must set the colours one way or the other, and
		// checkedView must follow the view that now shows the chosen row. For example, if the
		// chosen row scrolls off and its view is reused for row 8, checkedView becomes null.
		if (position == checkedPosition) {
			checkedView = tv;
			setChecked(tv, true);
		} else {
			if (checkedView == tv) {
				checkedView = null;
			}
			setChecked(tv, false);
		}
		return convertView;
	}
}
