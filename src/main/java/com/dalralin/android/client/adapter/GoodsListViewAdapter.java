/*
 * Lists collected goods, turning each GoodBriefInfo into a row with an image, name, location,
 * score, and either a price with its unit or a negotiable-price label. getView inflates a row only
 * when none is recycled and keeps a ViewHolder in its tag. setBuild then rewrites the name,
 * location, score, price and image for the current item. The image is loaded through
 * CommonUtil.downloadIcon2View with a default drawable.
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

import java.util.List;

/**
 * 收藏夹的商品列表的Adapter
 */
public class GoodsListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<GoodBriefInfo> insList;

	public GoodsListViewAdapter(Context context, List<GoodBriefInfo> insList) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.insList = insList;
	}

	@Override
	public int getCount() {
		// Yields the list size; an empty list gives 0.
		return insList.size() != 0 ? insList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the GoodBriefInfo itself, not its index.
		return insList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_collectionlistviewitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取返回信息
		GoodBriefInfo ins = insList.get(position);
		holder.setBuild(convertView, ins, position);
		return convertView;
	}

	class ViewHolder {
		ImageView instrumentPhoto;
		TextView instrumentName;
		TextView instrumentAddress;
		TextView instrumentPrice;
		private TextView tvUnit;
		TextView instrumentScore;
		RelativeLayout layoutPrice;
		private ImageView ivOverdue;
		private TextView tvOverdue;

		public ViewHolder(View v) {
			instrumentPhoto = (ImageView) v
					.findViewById(R.id.collectionitem_iv_img);
			ivOverdue = (ImageView) v
					.findViewById(R.id.collectionitem_iv_overdue);
			tvOverdue = (TextView) v
					.findViewById(R.id.collectionitem_tv_overdue);
			instrumentName = (TextView) v
					.findViewById(R.id.collectionitem_tv_name);
			instrumentAddress = (TextView) v
					.findViewById(R.id.collectionitem_tv_address);
			instrumentPrice = (TextView) v
					.findViewById(R.id.collectionitem_tv_price);
			instrumentScore = (TextView) v
					.findViewById(R.id.collectionitem_tv_score);
			layoutPrice = (RelativeLayout) v
					.findViewById(R.id.collectionitem_layout_price);
			tvUnit = (TextView) v.findViewById(R.id.collectionitem_tv_price_unit);
		}

		public void setBuild(View convertView, GoodBriefInfo ins, int position) {
			// Appending "" turns a null name into the text "null"; a null location shows blank.
			instrumentName.setText(ins.getName() + "");
			instrumentAddress.setText(ins.getLocation() != null ? ins.getLocation() + "" : "");
			// CommonUtil.saveDouble formats the raw unit price into the text shown when the price
			// is nonzero.
			String price = CommonUtil.saveDouble(ins.getUnitprice());
			// The score is shown followed by a fixed suffix character.
			instrumentScore.setText(ins.getScore() + "分");
			// An exact zero price shows a fixed label and hides the unit. Any other value, even a
			// negative one, shows the formatted price and then "元/" followed by the unit.
			if (ins.getUnitprice() == 0) {
				instrumentPrice.setText("价格面议");
				tvUnit.setVisibility(View.GONE);
			} else {
				instrumentPrice.setText(price + "");
				tvUnit.setText("元/" + ins.getUnit());
				// Made visible again because a recycled row may have hidden it for a zero-price
				// item.
				tvUnit.setVisibility(View.VISIBLE);
			}
			// The same default drawable is passed for both fallback arguments.
			CommonUtil.downloadIcon2View(ins.getImage(), instrumentPhoto,
							R.drawable.default_img, R.drawable.default_img);
			// Reapplied to the whole row on every bind, whether the row is new or recycled.
			convertView.setBackgroundResource(R.drawable.bg_instrument_selector);
		}
	}
}
