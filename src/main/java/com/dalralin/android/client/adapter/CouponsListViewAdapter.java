/*
 * Shows coupons in a ListView, one row per CouponsInfo, with the row's background and status label
 * chosen from the coupon's flag. Rows are inflated once and reused through a ViewHolder kept in
 * the view tag, and setData rebinds them on every getView call.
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
import com.dalralin.android.client.bean.CouponsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表的Adapter
 */
public class CouponsListViewAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list, which is then read directly.
	 */
	private List<CouponsInfo> couponsList = new ArrayList<CouponsInfo>();
	private Context mContext;
	private LayoutInflater mInflater;

	public CouponsListViewAdapter(Context context,
			List<CouponsInfo> couponsList) {
		this.mContext = context;
		this.couponsList = couponsList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return couponsList.size() != 0 ? couponsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CouponsInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private TextView tvPrice;
		private TextView tvDate;
		private TextView tvScope;
		private TextView tvFlag;

		private void findId(View v) {
			tvPrice = (TextView) v.findViewById(R.id.coupons_tv_price);
			tvDate = (TextView) v.findViewById(R.id.coupons_tv_date);
			tvScope = (TextView) v.findViewById(R.id.coupons_tv_scope);
			tvFlag = (TextView) v.findViewById(R.id.coupons_tv_flag);
		}

		private void setData(CouponsInfo itemData, View v) {
			// Concatenating "" hands setText text rather than a raw number.
			tvPrice.setText(itemData.getPrice() + "");
			// The date line is a prefix, the start date, a separator and the end date, each as its
			// getter renders it.
			tvDate.setText("有效期：" + itemData.getStartDate() + "至"
					+ itemData.getEndDate());
			tvScope.setText(itemData.getScope() + "");
			// Flag 0 clears the background and hides the label; 1 and 2 gray the row and show a
			// label from a different string resource. Any other value matches no case, so a
			// recycled row keeps the background and label from whatever it showed before.
			switch (itemData.getFlag()) {
			case 0:
				v.setBackgroundColor(Color.TRANSPARENT);
				tvFlag.setVisibility(View.GONE);
				break;
			case 1:
				v.setBackgroundColor(Color.GRAY);
				tvFlag.setVisibility(View.VISIBLE);
				tvFlag.setText(mContext.getResources().getString(
						R.string.coupons_price_use));
				break;
			case 2:
				tvFlag.setVisibility(View.VISIBLE);
				v.setBackgroundColor(Color.GRAY);
				tvFlag.setText(mContext.getResources().getString(
						R.string.coupons_price_overdue));
				break;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponsInfo itemData = couponsList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_couponslistviewitem, null);
			viewHolder.findId(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// convertView is passed so setData can color the whole row, not just its child views.
		viewHolder.setData(itemData, convertView);
		return convertView;
	}
}
