/*
 * Lists PricePackage entries as name, description and a formatted unit price, inflating or
 * recycling one row per package and binding it through a ViewHolder.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.PricePackage;
import com.dalralin.android.client.utils.CommonUtil;

import java.util.List;

public class ResResFragmentListViewAdapter extends BaseAdapter {

	private Context context;
	private List<PricePackage> pricePackages;
	private LayoutInflater inflater;


	public ResResFragmentListViewAdapter(Context context, List<PricePackage> pricePackages) {
		super();
		// The list is held by reference and must not be null, since getCount calls size on it with
		// no check.
		this.context = context;
		this.pricePackages = pricePackages;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return pricePackages.size();
	}

	@Override
	public Object getItem(int position) {
		return pricePackages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row gets its holder stored in the tag; a recycled row reuses that holder, and
		// setBuild overwrites all three texts it sets.
		if(convertView == null){
			convertView = inflater.inflate(
					R.layout.item_can_provide_service_classes, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		PricePackage price = pricePackages.get(position);
		holder.setBuild(price);
		return convertView;
	}
	
	class ViewHolder {
		TextView serName, serDescribe, serCurrent, serUnivalence;

		public ViewHolder(View v) {
			serName = (TextView) v
					.findViewById(R.id.rl_provide_serve_classes_name_tv);
			serDescribe = (TextView) v
					.findViewById(R.id.rl_provide_serve_classes_describe_tv);
			serUnivalence = (TextView) v
					.findViewById(R.id.rl_provide_serve_classes_univalence_tv);
		}

		public void setBuild(PricePackage price) {

			serName.setText(price.getName());
			serDescribe.setText(price.getDescription());
			// The unit price arrives as a string: "12.5" is parsed and formatted by
			// CommonUtil.saveDouble, while an empty or non-numeric string throws
			// NumberFormatException and null throws NullPointerException out of getView.
			serUnivalence.setText(CommonUtil.saveDouble(Double.parseDouble(price.getUnitPrice())));

		}
	}
}
