/*
 * Shows a list of published instruments, each row with a name, location, price with unit, score
 * and photo. Inflated rows are reused through a ViewHolder kept in the tag. getView passes the
 * item at the position to setBuild. When an item has no image, setBuild also resets the photo, so
 * a recycled row does not keep the previous item's picture.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.GoodBriefInfo;
import com.dalralin.android.client.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发布仪器列表页面的适配器
 * 
 */
public class PublishOrgListViewAdapter extends BaseAdapter {

	private List<GoodBriefInfo> insList;
	private LayoutInflater inflater;
	private Context mContext;
	
	public PublishOrgListViewAdapter(Context context,
			List<GoodBriefInfo> insList) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		// Held by reference, so the adapter shows the caller's list as it stands on each call.
		this.insList = insList;
	}

	@Override
	public int getCount() {
		return insList.size() != 0 ? insList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return insList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_publishorglistviewitem,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GoodBriefInfo ins = insList.get(position);
		holder.setBuild(ins,position);
		return convertView;
	}

	class ViewHolder {
		ImageView instrumentPhoto;//图片
		TextView instrumentName;//名字
		TextView instrumentAddress;//地址
		TextView instrumentPrice;//价格
		TextView instrumentScore;//分数
		RelativeLayout layoutPrice;//价格布局
		TextView tvUnit;//单位

		public ViewHolder(View v) {
			instrumentPhoto = (ImageView) v
					.findViewById(R.id.publishorgitem_iv_img);
			instrumentName = (TextView) v
					.findViewById(R.id.publishorgitem_tv_name);
			instrumentAddress = (TextView) v
					.findViewById(R.id.publishorgitem_tv_address);
			instrumentPrice = (TextView) v
					.findViewById(R.id.publishorgitem_tv_price);
			instrumentScore = (TextView) v
					.findViewById(R.id.publishorgitem_tv_score);
			layoutPrice = (RelativeLayout) v
					.findViewById(R.id.publishorgitem_layout_price);
			tvUnit = (TextView) v.findViewById(R.id.publishorgitem_tv_price_unit);
		}

		public void setBuild(GoodBriefInfo ins, int position) {
			instrumentName.setText("" + ins.getName());
			// A null location shows as empty text.
			instrumentAddress.setText(ins.getLocation() != null ? "" + ins.getLocation() : "");
			// A zero unit price shows 价格面议 and hides the unit with INVISIBLE, which keeps its
			// space. Otherwise the price goes through CommonUtil.saveDouble and is shown with 元/
			// and the unit.
			if(ins.getUnitprice() == 0){
				instrumentPrice.setText("价格面议");
				tvUnit.setVisibility(View.INVISIBLE);
			}else{
				instrumentPrice.setText(""
						+ CommonUtil.saveDouble(ins
								.getUnitprice()));
				tvUnit.setText("元/" + ins.getUnit());
				tvUnit.setVisibility(View.VISIBLE);
			}
			
			// A zero score is written as the fixed text 0分 rather than built from the number.
			if(ins.getScore() == 0){
				instrumentScore.setText("0分");
			}else{
				instrumentScore.setText(ins.getScore() + "分");
			}
			// With a null or empty image URL nothing is loaded; the ImageView drops the load and
			// photo of the item it showed before and shows the default image.
			if (ins.getImage()!=null && !ins.getImage().equals("")){
				// default_img is passed for both drawable arguments of downloadIcon2View.
				CommonUtil.downloadIcon2View(ins.getImage(), instrumentPhoto,
						R.drawable.default_img,R.drawable.default_img);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(instrumentPhoto);
				instrumentPhoto.setImageResource(R.drawable.default_img);
			}
		}
	}
}
