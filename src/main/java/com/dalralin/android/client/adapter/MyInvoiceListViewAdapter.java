/*
 * Lists submitted invoices as rows that cannot be selected, reusing inflated rows through a
 * ViewHolder kept in the tag. getView binds the invoice at the position through setData. That
 * shows the company title, the amount divided by 100, the update time, and a status label whose
 * text and color depend on whether status is 0.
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
import com.dalralin.android.client.bean.MyInvoiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发票列表适配器
 *
 */
public class MyInvoiceListViewAdapter extends BaseAdapter {

	/**
	 * The empty list is replaced by the constructor argument, so the adapter works on the caller's
	 * list.
	 */
	private List<MyInvoiceInfo> myInvoiceList = new ArrayList<MyInvoiceInfo>();
	private Context mContext;
	private LayoutInflater mInflater;

	public MyInvoiceListViewAdapter(Context context,
			List<MyInvoiceInfo> myInvoiceList) {
		this.mContext = context;
		this.myInvoiceList = myInvoiceList;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Disable selector support
	 */
	@Override
	public boolean isEnabled(int position) {
	    // Returns false for every row, so the list view treats no row as clickable or selectable.
	    return false;
	}

	@Override
	public int getCount() {
		return myInvoiceList.size() != 0 ? myInvoiceList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the invoice; callers that want the data read myInvoiceList
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		MyInvoiceInfo itemData = null;
		// Both branches fetch the item the same way; only where the holder comes from differs.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			itemData = myInvoiceList.get(position);
			convertView = mInflater.inflate(R.layout.adapter_myinvoicelistviewitem, null);
			viewHolder.findId(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			itemData = myInvoiceList.get(position);
		}
		viewHolder.setData(itemData);
		return convertView;
	}

	class ViewHolder{
		private TextView tvName;//公司抬头
		private TextView tvPrice;//发票积分金额
		private TextView tvDate;//发票提交时间
		private TextView tvStatus;//发票状态
		/**
		 * 初始化控件
		 * 
		 * @param view
		 */
		private void findId(View view){
			tvName = (TextView) view.findViewById(R.id.myinvoicelistitem_tv_companytitle);
			tvPrice = (TextView) view.findViewById(R.id.myinvoicelistitem_tv_money);
			tvDate = (TextView) view.findViewById(R.id.myinvoicelistitem_tv_date);
			tvStatus = (TextView) view.findViewById(R.id.myinvoicelistitem_tv_status);
		}
		
		/**
		 *设置数据
		 */
		private void setData(MyInvoiceInfo itemData){
			tvName.setText(""+itemData.getCompanyTitle());
			// A positive amount is divided by 100.00, so a stored 1250 shows as 12.5; a zero or
			// negative amount shows 0.
			if(itemData.getAmount()>0){
				tvPrice.setText(""+itemData.getAmount()/100.00);
			}else{
				tvPrice.setText("0");
			}
			tvDate.setText(""+itemData.getUpdateTime());
			// Status 0 shows 兑换中 in teal; every other value shows 已兑换 in gray.
			if(itemData.getStatus()==0){
				tvStatus.setText("兑换中");
				//239fb8
				tvStatus.setTextColor(Color.parseColor("#239fb8"));
			}else{
				tvStatus.setText("已兑换");
				tvStatus.setTextColor(Color.parseColor("#445457"));
			}
		}
		
	}
	
	
}
