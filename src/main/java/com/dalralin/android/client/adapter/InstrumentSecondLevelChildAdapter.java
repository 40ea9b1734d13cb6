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
 * 分类选择右侧（二级）列表的Adapter：显示每项的"name"，选中项高亮；左侧换行时用setData换数据
 */
public class InstrumentSecondLevelChildAdapter extends BaseAdapter {
	private ArrayList<Map<String, Object>> list;
	private LayoutInflater mInflater;
	private int checkedPosition = -1;
	/** Text view of the highlighted row, so a new pick can unmark it without a rebind. */
	private View checkedView;

	public InstrumentSecondLevelChildAdapter(Context context,
			ArrayList<Map<String, Object>> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 换成另一个父分类的子分类，清除选中状态并刷新
	 */
	public void setData(ArrayList<Map<String, Object>> list) {
		this.list = list;
		checkedPosition = -1;
		checkedView = null;
		notifyDataSetChanged();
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
		if (checkedView != null) {
			setChecked(checkedView, false);
		}
		checkedView = view;
		setChecked(checkedView, true);
	}

	private void setChecked(View view, boolean checked) {
		((TextView) view).setTextColor(Color.parseColor(checked ? "#f15353"
				: "#333333"));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_instrument_second_level,
					null);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.rl_tv_item_list_card_number);
		tv.setBackgroundColor(Color.WHITE);
		tv.setText(list.get(position).get("name").toString());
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
