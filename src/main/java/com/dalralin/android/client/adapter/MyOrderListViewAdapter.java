/*
 * Lists a user's appointments, each row with a title, price, photo, date, a reply-status image and
 * buttons to leave a message or call. The ViewHolder in the row tag is also the click listener for
 * both buttons. findId wires the clicks once per inflated row, and setData copies the current
 * item's id, name and phone into holder fields. A click on a recycled row therefore acts on the
 * item bound last. Leaving a message starts LeaveMessageActivity with the trade id and name;
 * calling shows a CallPhonePopWindow.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.LeaveMessageActivity;
import com.dalralin.android.client.bean.MyOrderInfo;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.view.CallPhonePopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约列表适配器
 *
 */
public class MyOrderListViewAdapter extends BaseAdapter {

	private List<MyOrderInfo> myOrderList = new ArrayList<MyOrderInfo>();
	private Context mContext;
	private LayoutInflater mInflater;

	public MyOrderListViewAdapter(Context context,
			List<MyOrderInfo> myOrderList) {
		this.mContext = context;
		this.myOrderList = myOrderList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myOrderList.size() != 0 ? myOrderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the order.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		MyOrderInfo itemData = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			itemData = myOrderList.get(position);
			convertView = mInflater.inflate(R.layout.adapter_myorderlistviewitem, null);
			viewHolder.findId(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			itemData = myOrderList.get(position);
		}
		viewHolder.setData(itemData);
		return convertView;
	}

	/**
	 * One holder exists per inflated row; its fields hold both the row's views and the data the
	 * button clicks need.
	 */
	class ViewHolder implements android.view.View.OnClickListener{
		private ImageView img;//项目图片
		private ImageView ivPhone;//联系人电话标志
		private TextView tvName;//项目名称
		private TextView tvPrice;//项目价格
		private TextView tvDate;//预约时间
		private TextView tvReplyState;//回复状态
		private LinearLayout btnLeaveMessage;//留言按钮
		private LinearLayout btnCall;//拨打电话按钮
		private String phoneNum;//电话号码
		private String tradeId;
		private String name;//名字
		private View popView;
		/**
		 * Starts at -1 before any bind; setData overwrites it with the item's status.
		 */
		private int status = -1;
		/**
		 * 初始化控件
		 * 
		 * @param view
		 */
		private void findId(View view){
			// The row root is kept as the anchor view for the call popup.
			popView = view;
			ivPhone = (ImageView) view.findViewById(R.id.myorder_iv_call);
			tvName = (TextView) view.findViewById(R.id.myorder_tv_name);
			tvPrice = (TextView) view.findViewById(R.id.myorder_tv_price);
			tvDate = (TextView) view.findViewById(R.id.myorder_tv_date);
			btnLeaveMessage = (LinearLayout) view.findViewById(R.id.myorder_btn_leavemessage);
			btnCall = (LinearLayout) view.findViewById(R.id.myorder_btn_call);
			img = (ImageView) view.findViewById(R.id.myorder_iv_img);
			tvReplyState = (TextView) view.findViewById(R.id.myorder_tv_replystate);
			// Listeners are set once here at inflation, not on each bind, because onClick reads
			// the holder fields at click time.
			btnLeaveMessage.setOnClickListener(this);
			btnCall.setOnClickListener(this);
		}
		
		/**
		 *设置数据
		 */
		private void setData(MyOrderInfo itemData){
			tvName.setText(""+itemData.getTitle());
			// A nonzero price is divided by 100.00, so 2000 shows as 20.0; zero is printed
			// unscaled.
			if(itemData.getPrice()!=0){
				tvPrice.setText(""+itemData.getPrice() / 100.00);
			}else{
				tvPrice.setText(""+itemData.getPrice());
			}
			if(itemData.getImgUrl()!=null && !itemData.getImgUrl().equals("")){
				ImageLoader.getInstance().displayImage(itemData.getImgUrl(), img,CommonUtil.initOptions(R.drawable.default_img));
			}else{
				ImageLoader.getInstance().displayImage("drawable://"+R.drawable.icon_cj, img,CommonUtil.initOptions(R.drawable.icon_cj));
			}
			// Both backgrounds are set again on every bind, so a recycled row always gets the same
			// icon and button look.
			ivPhone.setBackgroundResource(R.drawable.myorder_icon_phone);
			btnCall.setBackgroundResource(R.drawable.bg_orderdetail_leavamessage_selector);
			tvDate.setText(""+itemData.getCreatTime());
			// CommonUtil chooses the reply-status background image from the order status.
			tvReplyState.setBackgroundResource(CommonUtil.getOrderStatusImageId(itemData.getStatus()));
			phoneNum = itemData.getPhoneNum();
			name = itemData.getName();
			// Stored as text because it is passed on as a String extra.
			tradeId = itemData.getId()+"";
			status = itemData.getStatus();
		}

		@Override
		public void onClick(View v) {
			// Dispatches by the clicked view's id; findId registers this listener on exactly these
			// two views.
			switch (v.getId()) {
			case R.id.myorder_btn_leavemessage:
				Intent intent = new Intent(mContext, LeaveMessageActivity.class);
				intent.putExtra("tradeId", tradeId);
				intent.putExtra("name", name);
				mContext.startActivity(intent);
				break;
			case R.id.myorder_btn_call:
				// A new popup is built on each click with the name and phone from the last
				// setData. It is shown centered in the window that holds the row view.
				CallPhonePopWindow callPhonePopWindow = new CallPhonePopWindow(mContext, name, phoneNum);
				callPhonePopWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
				break;
			}
		}
		
	}

}
