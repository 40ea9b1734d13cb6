/*
 * Feeds a ListView with shipping-address rows and turns taps on each row's three buttons into
 * actions. Those actions are setting the default address or deleting one through background tasks
 * that receive the caller's Handler, or opening AddAddressActivity in edit mode. getView inflates
 * a row once, keeps a ViewHolder in its tag and rebinds it for each position. The holder remembers
 * that position, so its click handler reads the current item from the shared addressList. Network
 * availability is checked before either task starts, and a toast is shown instead when it is off.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.AddAddressActivity;
import com.dalralin.android.client.bean.AddressInfo;
import com.dalralin.android.client.net.asynctask.DeleteAddressTask;
import com.dalralin.android.client.net.asynctask.SetDeFaultAddressTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.view.YesOrNoDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表的Adapter
 */
public class AddressListListViewAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list, so the adapter reads that same list
	 * and sees later changes made to it.
	 */
	private List<AddressInfo> addressList = new ArrayList<AddressInfo>();
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Passed unchanged into both background tasks; the adapter itself never posts to it.
	 */
	private Handler handler;

	public AddressListListViewAdapter(Context context,
			List<AddressInfo> addressList, Handler handler) {
		this.mContext = context;
		this.handler = handler;
		this.addressList = addressList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Yields the list size; an empty list gives 0.
		return addressList.size() != 0 ? addressList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the AddressInfo; the click handlers read
		// addressList directly instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One holder exists per inflated row and serves as the click listener for its three buttons.
	 * The listeners are registered once in findId, so rebinding a recycled row only has to update
	 * position.
	 */
	class ViewHolder implements View.OnClickListener {
		private TextView tvName;
		private TextView tvAddress;
		private TextView tvPhone;
		private LinearLayout lbtnDefault;
		private LinearLayout lbtnDelete;
		private LinearLayout lbtnEdit;
		private ImageView ivDefault;
		private TextView tvDefault;
		/**
		 * Index into addressList of the item this row shows now; onClick depends on setData having
		 * refreshed it on the latest bind.
		 */
		private int position = 0;

		private void findId(View v) {
			tvName = (TextView) v.findViewById(R.id.addresslist_tv_personal_name);
			tvAddress = (TextView) v.findViewById(R.id.addresslist_tv_personal_address);
			tvPhone = (TextView) v.findViewById(R.id.addresslist_tv_personal_phone);
			lbtnDefault = (LinearLayout) v.findViewById(R.id.addresslist_lbtn_setdefault);
			lbtnDelete = (LinearLayout) v.findViewById(R.id.addresslist_lbtn_delete);
			lbtnEdit = (LinearLayout) v.findViewById(R.id.addresslist_lbtn_edit);
			ivDefault = (ImageView) v.findViewById(R.id.addresslist_iv_setdefault);
			tvDefault = (TextView) v.findViewById(R.id.addresslist_tv_setdefault);
			
			lbtnDelete.setOnClickListener(this);
			lbtnEdit.setOnClickListener(this);
			lbtnDefault.setOnClickListener(this);
		}

		private void setData(AddressInfo itemData,int position) {
			this.position = position;
            tvName.setText(itemData.getNickName());
            // A null or empty location falls back to the bare address; otherwise location "X" and
            // address "Y" show as "X Y".
            if(itemData.getLocation()!=null && !itemData.getLocation().equals("")){
            	tvAddress.setText(itemData.getLocation()+" "+itemData.getAddress());
            }else{
            	tvAddress.setText(itemData.getAddress());
            }
			tvPhone.setText(itemData.getPhone());
			// Both branches set the icon and the label, so a recycled row never keeps the previous
			// item's default state.
			if (itemData.isIsDefault()) {
				ivDefault.setBackgroundResource(R.drawable.addresslist_ischeck);
				tvDefault.setText("默认地址");
			}else {
				ivDefault.setBackgroundResource(R.drawable.addresslist_nocheck);
				tvDefault.setText("设为默认地址");
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.addresslist_lbtn_setdefault:
				// Tapping this button on the address that is already the default does nothing.
				if (!addressList.get(position).isIsDefault()) {
					System.out.println("设为默认");
					if(CommonUtil.isEnabledNetWork(mContext)){
						SetDeFaultAddressTask task = new SetDeFaultAddressTask(
								mContext, handler, addressList.get(position).getId(),position);
						task.execute();
					}else{
						Toast.makeText(mContext, "当前网络不可用,请检查您的网络连接!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.addresslist_lbtn_delete:
				// Deletion is confirmed first: the positive button only dismisses the dialog, and
				// the task runs from the negative button.
				YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(mContext);
				builder.setTitle("是否删除该收货地址？");
				builder.setPositiveButton(
						"取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setNegativeButton(
						"确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Network is checked when the user confirms, not when the dialog
								// opens; the dialog is dismissed in either case.
								if(CommonUtil.isEnabledNetWork(mContext)){
									DeleteAddressTask task = new DeleteAddressTask(
											mContext, handler, addressList
													.get(position).getId(),position);
									task.execute();
								}else{
									Toast.makeText(mContext, "当前网络不可用,请检查您的网络连接!", Toast.LENGTH_SHORT).show();
								}
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			case R.id.addresslist_lbtn_edit:
				Intent intent = new Intent(mContext, AddAddressActivity.class);
				intent.putExtra("flag", "edit");
				// The cast compiles for any class but throws ClassCastException at runtime unless
				// AddressInfo implements Serializable.
				intent.putExtra("addressInfo", (Serializable)addressList.get(position));
				mContext.startActivity(intent);
				break;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressInfo itemData = addressList.get(position);
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// stored as the tag. Otherwise the tag already holds a holder built for this layout.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_addresslistlistviewitem, null);
			viewHolder.findId(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setData(itemData,position);
		return convertView;
	}
}
