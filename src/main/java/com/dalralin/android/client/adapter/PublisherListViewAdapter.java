/*
 * Backs a list of GoodBriefInfo rows in which each row can step a purchase quantity and start a
 * buy request. getView inflates or recycles a row and hands the good to a ViewHolder, whose
 * setBuild shows one of two layouts chosen by base type id 201 and fills name, location, price and
 * either a fixed local icon or a downloaded photo. The holder also listens to the minus, plus and
 * buy buttons. Buy checks the typed quantity and, when CommonUtil.isEnabledNetWork reports true,
 * starts a TradeBuyTask with the holder's Handler. That Handler turns the messages it receives
 * into a toast or a CommitOrderActivity launch.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.CommitOrderActivity;
import com.dalralin.android.client.bean.GoodBriefInfo;
import com.dalralin.android.client.bean.TradeBuyInfo;
import com.dalralin.android.client.net.asynctask.TradeBuyTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** 
 * 发布者
 */ 
public class PublisherListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes the caller makes show after notifyDataSetChanged; it must not
	 * be null because getCount calls size on it.
	 */
	private List<GoodBriefInfo> insList;
	private Context mContext;

	public PublisherListViewAdapter(Context context,
			List<GoodBriefInfo> insList) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.insList = insList;
	}

	@Override
	public int getCount() {
		// Both branches return the list size, so an empty list simply gives 0 rows.
		if(insList.size() == 0){
			return 0;
		}else{
			return insList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return insList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder is built only for a new view and kept in its tag. A recycled view reuses its
		// holder and its listeners; setBuild puts the quantity back to 1 for another good.
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_publisherlistviewitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GoodBriefInfo ins = insList.get(position);

		holder.setBuild(ins,position);

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {

		// Rows of base type 201 report themselves disabled, so the ListView does not treat a tap
		// on the row itself as an item click; their buttons still work.
		if (insList.get(position).getBaseTypeId() == 201)
			return false;
		else
			return true;
	}

	class ViewHolder implements View.OnClickListener {

		/**
		 * Quantity stepped by the plus and minus buttons, starting at 1; the buy branch parses
		 * etCount instead of reading this field.
		 */
		private int count = 1;
		/**
		 * String form of the goods id last bound by the base type 201 branch of setBuild; compared
		 * there to decide whether to reset count, and sent to TradeBuyTask when buying.
		 */
		private String goodsId = "";

		private LinearLayout layoutNormal, layoutCJ;

		private ImageView instrumentPhoto, instrumentPhotoCJ;

		private TextView tvUnit, instrumentName, instrumentAddress,
				instrumentPrice, instrumentScore, tvUnitCJ, instrumentNameCJ,
				instrumentAddressCJ, instrumentPriceCJ,tvUnitPrice;

		private EditText etCount;

		private Button btnMin, btnAdd, btnBuy;

		/**
		 * Finds the views of both layouts once per inflated row and registers this holder as the
		 * listener of all three buttons, so onClick sees every tap on them.
		 */
		public ViewHolder(View v) {

			layoutNormal = (LinearLayout) v
					.findViewById(R.id.publisheritem_layout_normal);
			tvUnit = (TextView) v
					.findViewById(R.id.publisheritem_tv_price_unit);
			instrumentPhoto = (ImageView) v
					.findViewById(R.id.publisheritem_iv_img);
			instrumentName = (TextView) v
					.findViewById(R.id.publisheritem_tv_name);
			instrumentAddress = (TextView) v
					.findViewById(R.id.publisheritem_tv_address);
			instrumentPrice = (TextView) v
					.findViewById(R.id.publisheritem_tv_price);
			instrumentScore = (TextView) v
					.findViewById(R.id.publisheritem_tv_score);

			layoutCJ = (LinearLayout) v
					.findViewById(R.id.publisheritem_layout_chajian);
			tvUnitCJ = (TextView) v
					.findViewById(R.id.publisheritem_tv_price_unit_cj);
			instrumentPhotoCJ = (ImageView) v
					.findViewById(R.id.publisheritem_iv_img_cj);
			instrumentNameCJ = (TextView) v
					.findViewById(R.id.publisheritem_tv_name_cj);
			instrumentAddressCJ = (TextView) v
					.findViewById(R.id.publisheritem_tv_address_cj);
			instrumentPriceCJ = (TextView) v
					.findViewById(R.id.publisheritem_tv_price_cj);

			btnMin = (Button) v.findViewById(R.id.publisheritem_btn_reduce);
			btnAdd = (Button) v.findViewById(R.id.publisheritem_btn_add);
			btnBuy = (Button) v.findViewById(R.id.publisheritem_btn_buy);

			etCount = (EditText) v.findViewById(R.id.publisheritem_edt_count);
			tvUnitPrice = (TextView) v.findViewById(R.id.publisheritem_tv_unit);
			
			etCount.setText(count + "");

			btnMin.setOnClickListener(this);
			btnAdd.setOnClickListener(this);
			btnBuy.setOnClickListener(this);
		}

		public void setBuild(GoodBriefInfo ins,int position) {
			// Hiding the unused layout with GONE keeps it from taking space in the row.
			if (ins.getBaseTypeId() == 201) {
				/*查件*/
				layoutCJ.setVisibility(View.VISIBLE);
				layoutNormal.setVisibility(View.GONE);

				instrumentNameCJ.setText(ins.getName() + "");
				// A null location shows as empty text rather than the word null.
				instrumentAddressCJ.setText(ins.getLocation() != null ? ins.getLocation() + "" : "");
	
				// A unit price of exactly 0 shows the fixed text and hides the unit label with
				// INVISIBLE, which keeps its space; a price of 12.5 with unit kg shows
				// CommonUtil.saveDouble's form of 12.5 and "元/kg".
				if (ins.getUnitprice() == 0) {
					instrumentPriceCJ.setText("价格面议");
					tvUnitCJ.setVisibility(View.INVISIBLE);		
				} else {
					instrumentPriceCJ.setText(CommonUtil.saveDouble(ins.getUnitprice())
							+ "");
					tvUnitCJ.setText("元/"+ins.getUnit());
					tvUnitCJ.setVisibility(View.VISIBLE);
				}
				tvUnitPrice.setText(ins.getUnit()+"");
				// A row recycled for another good starts again at a quantity of 1.
				if (!goodsId.equals(ins.getGoodsId()+"")) {
					count = 1;
					etCount.setText(count + "");
				}
				goodsId = ins.getGoodsId()+"";
				
				//查件检测用本地图片
				instrumentPhotoCJ.setImageResource(R.drawable.icon_cj);

			} else {
				
				layoutNormal.setVisibility(View.VISIBLE);
				layoutCJ.setVisibility(View.GONE);

				instrumentName.setText(ins.getName() + "");
				instrumentAddress.setText(ins.getLocation() != null ? ins.getLocation() + "" : "");
				if (ins.getUnitprice() == 0) {
					instrumentPrice.setText("价格面议");
					tvUnit.setVisibility(View.INVISIBLE);
				} else {
					instrumentPrice.setText(CommonUtil.saveDouble(ins.getUnitprice())
							+ "");
					tvUnit.setText("元/"+ins.getUnit());
					tvUnit.setVisibility(View.VISIBLE);
				}
				// Score 0.0 is written as "0分" instead of "0.0分"; a score of 4.5 becomes "4.5分".
				if(ins.getScore() == 0.0){
					instrumentScore.setText("0分");
				}else{
					instrumentScore.setText(ins.getScore()+"分");
				}
				
				// A null or empty image url falls to the else branch; default_img is passed as
				// both drawable arguments of the download.
				if(ins.getImage() != null && !ins.getImage().equals("")){
					
					CommonUtil.downloadIcon2View(ins.getImage(), instrumentPhoto, R.drawable.default_img, R.drawable.default_img);
					
				} else {
					// The recycled ImageView may still have a pending display from an earlier row,
					// so it is cancelled before the default image is set; otherwise that download
					// could later overwrite it.
					ImageLoader.getInstance().cancelDisplayTask(instrumentPhoto);
					instrumentPhoto.setImageResource(R.drawable.default_img);
				}

			}
		}

		private void showToast(String content) {

			Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.publisheritem_btn_reduce:
				// At a count of 1 the minus button only changes its background, so the buttons
				// never take the quantity below 1.
				if (count < 2) {

					btnMin.setBackgroundResource(R.drawable.ins_detail_buy_now_min_no);

				} else {

					count--;
					etCount.setText(count + "");
				}
				break;

			case R.id.publisheritem_btn_add:

				// Plus restores the minus button's background and has no upper bound here; the buy
				// branch rejects anything above 9999.
				btnMin.setBackgroundResource(R.drawable.selector_ins_detail_buy_now_min);
				count++;
				etCount.setText(count + "");
				break;

			case R.id.publisheritem_btn_buy:
				/* 发起购买　*/
				String priId = "0";//价格ID固定传0
				// This local shadows the field count, so the quantity sent is whatever text the
				// box holds, even if the user typed it rather than using the buttons.
				String count = etCount.getText().toString();
				
				 if (count == null || count.length() == 0){
					showToast("购买数量不能小于1");
					etCount.setText("1");
					return;
				}
				int intCount = 0;
				try{
					// Non-numeric text such as "abc", or a number beyond the int range, throws
					// here and the box is reset to "1".
					intCount = Integer.parseInt(count);
				}catch(Exception ex){					
					showToast("购买数量异常");
					etCount.setText("1");
					return;
				}
				// Only 1 to 9999 is accepted; "0" or "10000" shows a toast and resets the box to
				// "1", while the field count keeps its value.
				if (intCount <= 0 || intCount > 9999){
					showToast("购买数量异常");
					etCount.setText("1");
					return;
				}
					if(CommonUtil.isEnabledNetWork(mContext)){
					
						new TradeBuyTask(mContext, han, "" + goodsId, priId,
									Integer.parseInt(count)).execute();
					
				}else{
					
					Toast.makeText(mContext, "当前网络不可用,请检查您的网络连接!", Toast.LENGTH_SHORT).show();
				} 

				
				break;

			default:
				break;
			}
		}
	
		/**
		 * The no-argument Handler binds to the looper of the thread that builds the holder;
		 * getView builds it on the UI thread, so the toasts and startActivity run there.
		 */
		private Handler han = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 30001:
					// On 30001 the payload is read as a String; a null or empty one gives the
					// generic failure toast, otherwise it is shown as is.
					String errorMsg = (String) msg.obj;
					if (errorMsg == null || errorMsg.equals("")) {
						Toast.makeText(mContext, "购买失败！", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mContext, "" + errorMsg,
								Toast.LENGTH_SHORT).show();
					}

					break;

				case 30000:
					// On 30000 the payload is read as a TradeBuyInfo; a null one does nothing,
					// otherwise its id is passed to CommitOrderActivity as the string extra
					// "tradeBuyId".
					TradeBuyInfo tradeBuyInfo = (TradeBuyInfo) msg.obj;
					if (tradeBuyInfo != null) {
						long tradeBuyId = tradeBuyInfo.getTradeBuyId();
						Intent goToPayIntent = new Intent(mContext,
								CommitOrderActivity.class);
						goToPayIntent.putExtra("tradeBuyId", "" + tradeBuyId);
						mContext.startActivity(goToPayIntent);
					}

					break;
				}
			}
		};
	}

}
