/*
 * Shows each string of a fixed array as one row. Recycled rows are reused, and the text view is
 * looked up again on every bind.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralin.android.client.R;

/**
 * 退款原因列表的Adapter，每行一条原因
 */
public class RefundListViewAdapter extends BaseAdapter {
	private String[] data;
	private LayoutInflater mInflater;

	public RefundListViewAdapter(Context context, String[] data) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in. The array's length cannot
		// change, so the row count stays the same after construction.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_refundlistviewitem,
					null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.refundlistview_tv);
		tv.setText(data[position]);
		return convertView;
	}
}
