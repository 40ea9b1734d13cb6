/*
 * Shows an order confirmation screen for one purchase record and then drives its payment. onCreate
 * reads the purchase id from the launching intent, blanks the goods, address and coupon views, and
 * starts two background loads whose results come back as numbered messages on the shared handler.
 * The address and coupon pickers report back through onActivityResult, and the chosen address id
 * kept in lastAddressId is required before committing. A successful commit hands the signed order
 * string to the Alipay PayTask on a worker thread, whose result returns as message 100 and decides
 * whether to open the order detail screen.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.AddressInfo;
import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.bean.CouponsInfo;
import com.dalralin.android.client.bean.PayResult;
import com.dalralin.android.client.bean.TradeBuyInfo;
import com.dalralin.android.client.bean.TradePayResponse;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.asynctask.RequestNetTask;
import com.dalralin.android.client.net.asynctask.TradeBuyInfoTask;
import com.dalralin.android.client.net.asynctask.TradePayTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.SPUtil;

public class CommitOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvTitle, tvNickName, tvPhone, tvAddress, tvNoChooseAddress;
	private TextView tvNoChooseCoupons, tvCouponsPrice, tvCouponsScope,
			tvCouponDate;
	private TextView tvGoodsName, tvGoodsCompany, tvGoodsDays, tvGoodsPrice,
			tvGoodsPriceUnit, tvGoodsDaysUnit, tvAllPrice;
	private Button btnBack, btnCommit;
	private RelativeLayout btnChoosePersonal, btnChooseCoupons;
	private LinearLayout layoutIsChooseAddress;
	private RelativeLayout layoutIsChooseCoupons;
	/**
	 * Set only by message 30000 and null until then; committing is refused while it is still null.
	 */
	private TradeBuyInfo tradeBuyInfo;
	/**
	 * An empty string means no address is chosen. initShowAddress sets it from either the
	 * default-address load or the picker, and it is sent back to the picker so the picker knows
	 * the current choice.
	 */
	private String lastAddressId = "";
	private String tradeBuyId = "";
	/**
	 * Filled from the commit response and used after a successful payment to open the order detail
	 * screen.
	 */
	private String tradeId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commitorder);
		// getExtras() is not null-checked, so the launching intent must carry "tradeBuyId". The
		// value is later parsed with Long.valueOf at commit time.
		tradeBuyId = getIntent().getExtras().getString("tradeBuyId");
		// init must run before the reset calls below, because they dereference the views it looks
		// up.
		init();
		initNoData();
		initShowAddressNot();
		initShowCouponsNot();
		// Both loads run only when a network is available; otherwise the screen stays in its empty
		// state.
		if (CommonUtil.isEnabledNetWork(this)) {
			// 加载商品数据
			TradeBuyInfoTask task = new TradeBuyInfoTask(this, handler,
					tradeBuyId);
			task.execute();
			// 加载地址数据
			getDefaultAddress();
		} else {
			showShortToastNetError();
		}
	}

	/**
	 * 
	 * 方法名：getDefaultAddress
	 * 
	 * 功能：加载默认地址
	 * 
	 * 
	 */
	private void getDefaultAddress() {
		// The request runs inside RequestNetTask; success posts message 30002 and failure posts
		// 30003 to the handler.
		RequestNetTask.executeTask(getApplicationContext(), handler,
				30002,
				30003, new RequestNetTask.INet() {

					@Override
					public BaseResponse request() throws Exception {

						return Api.getInstance(CommitOrderActivity.this)
								.getDefaultAddress();
					}
				});
	}

	/**
	 * 
	 * 方法名：initNoData
	 * 
	 * 功能：清空商品数据
	 * 
	 * 
	 */
	private void initNoData() {
		tvGoodsName.setText("");
		tvGoodsCompany.setText("");
		tvGoodsDays.setText("");
		tvGoodsPrice.setText("");
		tvGoodsPriceUnit.setText("");
		tvGoodsDaysUnit.setText("");
		tvAllPrice.setText("");
	}

	/**
	 * Called only from the 30000 branch once tradeBuyInfo is non-null. Nonzero prices are shown
	 * divided by 100, so a unit price of 1250 displays as "12.5" and a pay money of 3000 as
	 * "30.0".
	 */
	private void setData() {
		tvGoodsName.setText("" + tradeBuyInfo.getGoodsName());
		if (tradeBuyInfo.getSellerName() != null) {
			tvGoodsCompany.setText("" + tradeBuyInfo.getSellerName());
		} else {
			// A null seller name shows fixed placeholder text instead of the string "null".
			tvGoodsCompany.setText("未知");
		}
		tvGoodsDays.setText("" + tradeBuyInfo.getNumber());
		double unitPrice = tradeBuyInfo.getUnitPrice();
		if (tradeBuyInfo.getUnitPrice() != 0) {
			tvGoodsPrice.setText("" + unitPrice / 100);
		} else {
			tvGoodsPrice.setText("" + unitPrice);
		}
		tvGoodsPriceUnit.setText("元/" + tradeBuyInfo.getUnit());
		// The unit appears twice: after the price as "元/unit" and beside the quantity.
		tvGoodsDaysUnit.setText("" + tradeBuyInfo.getUnit());
		double payMoney = tradeBuyInfo.getPayMoney();
		if (tradeBuyInfo.getPayMoney() != 0) {
			tvAllPrice.setText("" + payMoney / 100);
		} else {
			tvAllPrice.setText("" + payMoney);
		}

	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.title_commitOrder));
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		btnChoosePersonal = (RelativeLayout) findViewById(R.id.commitorder_btn_personal);
		btnChooseCoupons = (RelativeLayout) findViewById(R.id.commitorder_btn_usecoupns);
		btnChoosePersonal.setOnClickListener(this);
		btnChooseCoupons.setOnClickListener(this);

		tvNickName = (TextView) findViewById(R.id.commitorder_tv_personal_name);
		tvPhone = (TextView) findViewById(R.id.commitorder_tv_personal_phone);
		tvAddress = (TextView) findViewById(R.id.commitorder_tv_personal_address);
		tvCouponsPrice = (TextView) findViewById(R.id.commitorder_tv_coupons_price);
		tvCouponsScope = (TextView) findViewById(R.id.commitorder_tv_coupons_scope);
		tvCouponDate = (TextView) findViewById(R.id.commitorder_tv_coupons_date);

		tvGoodsName = (TextView) findViewById(R.id.commitorder_tv_goods_name);
		tvGoodsCompany = (TextView) findViewById(R.id.commitorder_tv_goods_company);
		tvGoodsDays = (TextView) findViewById(R.id.commitorder_tv_goods_days);
		tvGoodsPrice = (TextView) findViewById(R.id.commitorder_tv_goods_price);
		tvGoodsPriceUnit = (TextView) findViewById(R.id.commitorder_tv_goods_price_unit);
		tvGoodsDaysUnit = (TextView) findViewById(R.id.commitorder_tv_goods_days_unit);

		tvNoChooseAddress = (TextView) findViewById(R.id.commitorder_tv_nochoose_address);
		tvNoChooseCoupons = (TextView) findViewById(R.id.commitorder_tv_nochoose_coupons);
		layoutIsChooseAddress = (LinearLayout) findViewById(R.id.commitorder_layout_ischoose_address);
		layoutIsChooseCoupons = (RelativeLayout) findViewById(R.id.commitorder_layout_ischoose_coupons);

		tvAllPrice = (TextView) findViewById(R.id.commitorder_tv_goods_allprice);
		btnCommit = (Button) findViewById(R.id.commitorder_btn_commit);
		btnCommit.setOnClickListener(this);
	}

	/**
	 * 
	 * 方法名：initShowAddress
	 * 
	 * 功能：选择收获地址后更新界面
	 * 
	 * @param addressInfo
	 * 
	 */
	private void initShowAddress(AddressInfo addressInfo) {
		tvNoChooseAddress.setVisibility(View.GONE);
		layoutIsChooseAddress.setVisibility(View.VISIBLE);
		// Recording the id here is what lets a later commit pass the check on lastAddressId.
		lastAddressId = addressInfo.getId();
		tvAddress.setText(addressInfo.getLocation() + " "
				+ addressInfo.getAddress());
		tvNickName.setText(addressInfo.getNickName());
		tvPhone.setText(addressInfo.getPhone());
	}

	/**
	 * 
	 * 方法名：initShowAddressNot
	 * 
	 * 功能：没有选择收获地址的更新界面
	 * 
	 * 
	 */
	private void initShowAddressNot() {
		layoutIsChooseAddress.setVisibility(View.GONE);
		tvNoChooseAddress.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 方法名：initShowCoupons
	 * 
	 * 功能：选择优惠券后更新界面
	 * 
	 * 
	 */
	private void initShowCoupons() {
		tvNoChooseCoupons.setVisibility(View.GONE);
		layoutIsChooseCoupons.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 方法名：initShowCouponsNot
	 * 
	 * 功能：没有选择优惠券的更新界面
	 * 
	 * 
	 */
	private void initShowCouponsNot() {
		layoutIsChooseCoupons.setVisibility(View.GONE);
		tvNoChooseCoupons.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commitorder_btn_personal:
			Intent intent1 = new Intent(this, AddressListActivity.class);
			intent1.putExtra("lastAddressId", lastAddressId);
			intent1.putExtra("comefrom", "CommitOrderActivity");
			startActivityForResult(intent1,
					Constants.REQUSETCODE_COMMITORDER_ADDRESS);
			break;
		case R.id.commitorder_btn_usecoupns:
			Intent intent2 = new Intent(this, CouponsActivity.class);
			intent2.putExtra("comefrom", "CommitOrderActivity");
			startActivityForResult(intent2,
					Constants.REQUSETCODE_COMMITORDER_COUPONS);
			break;
		case R.id.commitorder_btn_commit:// 提交订单
			// The checks run in order: address, stored user, then loaded purchase info. The first
			// one that fails shows a toast and stops the commit.
			if (lastAddressId.equals("")) {
				showShortToast("请选择地址！");
				break;
			}
			UserInfo userInfo = SPUtil.getInstance(this).getObj("user_info",
					null);
			if (userInfo == null) {
				showShortToast("个人信息有误，请重新登录！");
				break;
			}
			if (tradeBuyInfo == null) {
				showShortToast("订单信息有误，请重新下订单！");
				break;
			}
			if (CommonUtil.isEnabledNetWork(this)) {
				// Both ids are strings parsed with Long.valueOf, so a non-numeric tradeBuyId or
				// address id throws NumberFormatException here. Unit price and pay money are sent
				// as stored, not divided by 100.
				TradePayTask task = new TradePayTask(this, handler,
						Long.valueOf(tradeBuyId), tradeBuyInfo.getGoodsId(),
						tradeBuyInfo.getGoodsName(),
						tradeBuyInfo.getPriceName(),
						tradeBuyInfo.getUnitPrice(), tradeBuyInfo.getUnit(),
						tradeBuyInfo.getNumber(), userInfo.getUserId(),
						Long.valueOf(lastAddressId),
						tradeBuyInfo.getSellerId(), 1,
						tradeBuyInfo.getPayMoney());
				task.execute();
			} else {
				showShortToastNetError();
			}
			break;
		case R.id.title_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked. Any returned intent with an "addressInfo" extra updates
		// the address, while a null intent, as when the picker is backed out of, keeps the current
		// selection.
		if (requestCode == Constants.REQUSETCODE_COMMITORDER_ADDRESS) {
			if (data != null) {
				AddressInfo addressInfo = (AddressInfo) data.getExtras().get(
						"addressInfo");
				if (addressInfo != null)
					initShowAddress(addressInfo);
			}
		}
		// Follows the same pattern for coupons. The chosen coupon is only displayed and is not
		// passed to the commit task.
		if (requestCode == Constants.REQUSETCODE_COMMITORDER_COUPONS) {
			if (data != null) {
				CouponsInfo couponsInfo = (CouponsInfo) data.getExtras().get(
						"couponsInfo");
				if (couponsInfo != null) {
					initShowCoupons();
					tvCouponsPrice.setText("" + couponsInfo.getPrice());
					tvCouponDate.setText("有效期：" + couponsInfo.getStartDate()
							+ "至" + couponsInfo.getEndDate());
					tvCouponsScope.setText(couponsInfo.getScope());
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created on the main thread, so every message is handled there. Messages come from
	 * TradeBuyInfoTask (30000/30001), the address request (30002/30003), TradePayTask
	 * (30004/30005) and the payment thread (100).
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 30000:// 加载商品成功
				tradeBuyInfo = (TradeBuyInfo) msg.obj;
				if (tradeBuyInfo != null)
					setData();
				break;
			case 30001:// 加载商品失败
				String strDataFailedMsg = (String) msg.obj;
				if (strDataFailedMsg != null && !strDataFailedMsg.equals(""))
					showShortToast("" + strDataFailedMsg);
				else
					showShortToast("加载失败！");
				break;
			case 30002:// 加载地址数据成功！
				AddressInfo defaultAddressInfo = (AddressInfo) msg.obj;
				// A default address missing its location or address text is treated as no address.
				if (defaultAddressInfo != null
						&& defaultAddressInfo.getLocation() != null
						&& defaultAddressInfo.getAddress() != null)
					initShowAddress(defaultAddressInfo);
				else
					initShowAddressNot();
				break;
			case 30003:// 加载地址数据失败！
				initShowAddressNot();
				break;
			case 30004:// 提交订单成功
				TradePayResponse tradePayResponse = (TradePayResponse) msg.obj;
				if (tradePayResponse != null) {
					showShortToast("提交订单成功！");
					tradeId = "" + tradePayResponse.getTradeId();
					/**
					 * 这里开始支付
					 */
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							PayTask alipay = new PayTask(CommitOrderActivity.this);
							String result = alipay.pay(tradePayResponse.getSignedOrderInfo());

							Message msg = new Message();
							msg.what = 100;
							msg.obj = result;
							handler.sendMessage(msg);
						}
					};

					// 必须异步调用
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
				break;
			case 30005:// 提交订单失败
				String strTradePayTaskMsg = (String) msg.obj;
				if (strTradePayTaskMsg != null
						&& !strTradePayTaskMsg.equals(""))
					showShortToast("" + strTradePayTaskMsg);
				else
					showShortToast("提交订单失败！");
				break;
			case 100:
				// PayResult parses the raw result string, and only its status field selects the
				// branch below.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();
				// Only this status is treated as success. It opens the order detail when a trade
				// id was recorded and then closes this screen; every other status leaves the
				// screen open so the user can try again.
				if (TextUtils.equals(resultStatus, "9000")) {
					showShortToast("支付成功");
					if (tradeId != null && !tradeId.equals("")) {
						Intent intent = new Intent(CommitOrderActivity.this,OrderDetailActivity.class);
						intent.putExtra("tradeId", tradeId);
						startActivity(intent);
					}
					finish();
				} else if (TextUtils.equals(resultStatus, "4000")) {
					showShortToast("订单支付失败，请检查是否安装支付宝并且登录");
				} else if (TextUtils.equals(resultStatus, "4001")) {
					showShortToast("订单参数错误");
				} else if (TextUtils.equals(resultStatus, "6001")) {
					showShortToast("您已取消了本次订单的支付");
				} else if (TextUtils.equals(resultStatus, "6002")) {
					showShortToast("网络连接异常");
				} else if (TextUtils.equals(resultStatus, "8000")) {
					showShortToast("正在处理中");
				} else {
					// Any status not matched above ends here, and its status, memo and result are
					// printed to standard output.
					showShortToast("请安装支付宝，并且登录");

					System.out.println("支付失败,resultStatus:" + resultStatus
							+ ",memo:" + payResult.getMemo() + ",result:"
							+ payResult.getResult());
				}
				break;
			}
		}
	};

}
