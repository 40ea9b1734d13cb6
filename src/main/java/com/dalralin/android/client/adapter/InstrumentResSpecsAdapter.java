/*
 * Lists the name/value pairs of a map as rows. The map's entries are copied into a list once in
 * the constructor, which gives each row a stable position. The row count is fixed at construction,
 * so entries added to the map later are not listed.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralin.android.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 仪器技术指标列表的Adapter：每行一项指标（名称 + 值）
 */
public class InstrumentResSpecsAdapter extends BaseAdapter {
	private List<Map.Entry<String, String>> specsList;
	private LayoutInflater mInflater;

	public InstrumentResSpecsAdapter(Context context, Map<String, String> specs) {
		// The row order is the map's iteration order, which a HashMap leaves unspecified; a
		// LinkedHashMap or TreeMap gives a known order.
		this.specsList = new ArrayList<Map.Entry<String, String>>(specs.entrySet());
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return specsList.size();
	}

	@Override
	public Object getItem(int position) {
		return specsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private TextView tvName;
		private TextView tvValue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row carries its ViewHolder as its tag, so the two view lookups run only for
		// newly inflated rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_instrument_res_specs, null);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.item_rl_tv_specs_name);
			viewHolder.tvValue = (TextView) convertView
					.findViewById(R.id.item_rl_tv_specs_value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map.Entry<String, String> spec = specsList.get(position);
		viewHolder.tvName.setText(spec.getKey());
		viewHolder.tvValue.setText(spec.getValue());
		return convertView;
	}
}
