/*
 * Shows a list of points records, one row per MyIntegralInfo, reusing each inflated row through a
 * ViewHolder kept in its tag. getView passes the record at the position to setBuild, which writes
 * the operation, amount and time as plain text.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.MyIntegralInfo;

import java.util.List;

/**
 * 我的积分的适配器
 *
 */
public class MyIntegralAdapter extends BaseAdapter {
	private List<MyIntegralInfo> integList ;
	private Context mContext;
	
	public MyIntegralAdapter(Context context,List<MyIntegralInfo> integList){
		this.integList = integList;
		mContext = context;
	}

	@Override
	public int getCount() {
		// The list is read on every call, so the rows follow edits made to the caller's list.
		return integList.size();
	}

	@Override
	public Object getItem(int position) {
		return integList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// Inflated without a parent. A recycled row keeps its holder in the tag, so the view
			// lookups run once per inflated row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_integral, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MyIntegralInfo inte = integList.get(position);
		holder.setBuild(inte);
		return convertView;
	}
	
	class ViewHolder{
		//操作名称,金额，时间
		TextView tvOperation,tvMoney,tvTime;
		public ViewHolder(View v){
			tvOperation = (TextView) v.findViewById(R.id.myintegral_item_tv_operation);
			tvMoney = (TextView) v.findViewById(R.id.myintegral_item_tv_money);
			tvTime = (TextView) v.findViewById(R.id.myintegral_item_tv_time);
		}
		
		/**
		 * Each value becomes text by string concatenation, with no formatting.
		 */
		public void setBuild(MyIntegralInfo inte){
			tvOperation.setText(""+inte.getOperation());
			tvMoney.setText(""+inte.getMoney());
			tvTime.setText(""+inte.getTime());
		}
				
	}

}
