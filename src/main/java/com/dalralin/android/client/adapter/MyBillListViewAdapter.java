/*
 * Lists bill records one per row, recycling row views through ViewHolder, which shows the trade
 * name, a signed amount and the trade time.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.MyBillInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通的listView适配器
 */
public class MyBillListViewAdapter extends BaseAdapter {

	/**
	 * The empty list set here is replaced by the constructor's argument.
	 */
	private List<MyBillInfo> myBillList = new ArrayList<MyBillInfo>();
	private LayoutInflater mInflater;
	private Context mContext;

	public MyBillListViewAdapter(Context mContext,
			List<MyBillInfo> myBillList) {
		this.mContext = mContext;
		this.myBillList = myBillList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return myBillList.size() != 0 ? myBillList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyBillInfo itemData = myBillList.get(position);
		ViewHolder viewHolder;
		// A holder is created only with a freshly inflated view; recycled views reuse the one in
		// their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.adapter_mybilllistviewitem, null);
			viewHolder.findId(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setData(itemData);
		return convertView;
	}

	class ViewHolder {

		private TextView tvName, tvPrice, tvDate;

		private void findId(View view) {
			tvName = (TextView) view.findViewById(R.id.mybill_item_tv_tradename);
			tvPrice = (TextView) view.findViewById(R.id.mybill_item_tv_money);
			tvDate = (TextView) view.findViewById(R.id.mybill_item_tv_time);
		}

		/**
		 * A null or empty trade name shows the fixed unknown text instead.
		 */
		private void setData(MyBillInfo itemData) {
            if (itemData.getTradeName() !=null && !itemData.getTradeName().equals("")) {
                tvName.setText(itemData.getTradeName() + "");
                
            }else {
                tvName.setText("未知");
            }
            // amounts are stored in cents
            if (itemData.getGetMoney() == 0.0) {
                tvPrice.setText("-"+(itemData.getPayMoney()/100.0) + "");
            }else {
                tvPrice.setText("+"+(itemData.getGetMoney()/100.0) + "");
            }
			tvDate.setText(itemData.getTradeTime() + "");
		}
	}

}
