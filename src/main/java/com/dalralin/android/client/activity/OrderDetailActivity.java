/*
 * Shows one trade's details and offers only the actions its status allows: paying, refunding,
 * completing, deleting and commenting. onResume fetches the trade named by the "tradeId" extra
 * through OrderDetailTask, whose reply arrives on the shared handler; the handler stores the
 * order, its comment and its report list, then showInfo fills the views and picks which buttons
 * show. Each action button records tradeActionId before opening its pop-up window, so the later
 * success or failure message can be worded for that action. Payment asks the server for a signed
 * order, runs the Alipay PayTask on a worker thread and reloads the trade when the result code is
 * "9000".
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.Comment;
import com.dalralin.android.client.bean.OrderDetailInfo;
import com.dalralin.android.client.bean.OrderDetailInfoResponse;
import com.dalralin.android.client.bean.PayResult;
import com.dalralin.android.client.bean.ReportInfo;
import com.dalralin.android.client.bean.TradePayResponse;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.asynctask.OrderDetailTask;
import com.dalralin.android.client.net.asynctask.RequestNetTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.view.CallPhonePopWindow;
import com.dalralin.android.client.view.CompletePopWindow;
import com.dalralin.android.client.view.DeleteOrderPopWindow;
import com.dalralin.android.client.view.RefundPopWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvTitle;
	private Button btnBack; // 返回按钮
	private TextView btnComment;// 评论
	private Button btnCallPhone;// 拨打电话
	private RelativeLayout btnLeaveMessage;// 立即留言
	private RelativeLayout btnReport;

	private ImageView imgInstrument;
	private TextView tvInsTitle;
	private TextView tvInsPriceOne;
	private TextView tvInsPriceAll;
	private TextView tvInsCount;
	private TextView tvCountUnit;
	private TextView tvOnePriceUnit;

	private TextView tvNickname;// 用户名
	private TextView tvAddress;

	private TextView tvCompany;
	private TextView tvPhone;
	private TextView tvOrderNum;
	private TextView tvPay;

	private TextView tvCreateTime;
	private TextView tvReplyStatus;

	private TextView tvBuyer;// 买方
	private TextView tvBuyerPhone;
	private TextView tvBuyerAddress;

	// 失败原因
	private LinearLayout layoutFail;
	private TextView tvFailTitle;
	private TextView tvFailContent;

	/**
	 * Trade key taken from the launching intent; it is sent with every fetch, payment and trade
	 * action, and forwarded to the leave-message and add-comment screens.
	 */
	private String tradeId;

	private Button btnDelete;
	private Button btnApplyRefund;
	private Button btnComplete;
	private Button btnPayMoney;

	/**
	 * Starts as an empty instance so click handlers have an object to read before the first fetch
	 * returns; each successful fetch replaces it.
	 */
	private OrderDetailInfo orderDetailInfo = new OrderDetailInfo();
	/**
	 * Comment attached to the trade in the last response; null sends the comment button to the
	 * add-comment screen, otherwise the saved comment is shown.
	 */
	private Comment comment;
	private View reportline;

	/**
	 * Remembers which action the last pop-up window was opened for; the handler reads it on
	 * message 30002 or 30003 to choose the toast text, and -1 before any action gives the generic
	 * wording.
	 */
	private int tradeActionId = -1;
	/**
	 * Kept as one list instance that is cleared and refilled on each fetch; its size decides
	 * whether the report row shows, and it is passed whole to LabReportActivity.
	 */
	private List<ReportInfo> reportdataList = new ArrayList<ReportInfo>();

	/**
	 * Bottom action bar; it is hidden only while the status label is "退款中", and every other
	 * showInfo pass shows it again.
	 */
	private LinearLayout bottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		// getExtras() returns null when the intent carries no extras, so any caller must start
		// this screen with a "tradeId" string extra.
		tradeId = getIntent().getExtras().getString("tradeId");
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the trade each time the screen comes back
		// to the front, such as on return from the comment, message or report screens, so the
		// buttons follow the latest status.
		if (CommonUtil.isEnabledNetWork(this)) {
			OrderDetailTask task = new OrderDetailTask(this, handler, tradeId);
			task.execute();
		} else {
			showShortToastNetError();
		}
	}

	/**
	 * Binds the views and click listeners once; all five action buttons start hidden so nothing is
	 * tappable before the first response reaches showInfo.
	 */
	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.myOrder_detail));
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnComment = (TextView) findViewById(R.id.title_btn_comment);
		btnComment.setOnClickListener(this);
		imgInstrument = (ImageView) findViewById(R.id.orderdetail_iv_instrument);

		tvInsTitle = (TextView) findViewById(R.id.orderdetail_tv_title);
		tvInsPriceOne = (TextView) findViewById(R.id.orderdetail_tv_price);
		tvInsCount = (TextView) findViewById(R.id.orderdetail_tv_count);
		tvInsPriceAll = (TextView) findViewById(R.id.orderdetail_tv_priceall);

		tvNickname = (TextView) findViewById(R.id.orderdetail_tv_nickname);
		tvAddress = (TextView) findViewById(R.id.orderdetail_tv_address);
		tvPhone = (TextView) findViewById(R.id.orderdetail_tv_phone);
		tvCompany = (TextView) findViewById(R.id.orderdetail_tv_company);
		btnCallPhone = (Button) findViewById(R.id.orderdetail_btn_callphone);
		btnCallPhone.setOnClickListener(this);
		btnLeaveMessage = (RelativeLayout) findViewById(R.id.orderdetail_btn_leavemessage);
		btnLeaveMessage.setOnClickListener(this);

		tvOrderNum = (TextView) findViewById(R.id.orderdetail_tv_ordernum);
		tvPay = (TextView) findViewById(R.id.orderdetail_tv_pay);

		tvCreateTime = (TextView) findViewById(R.id.orderdetail_tv_createtime);

		layoutFail = (LinearLayout) findViewById(R.id.orderdetail_layout_fail);
		tvFailTitle = (TextView) findViewById(R.id.orderdetail_tv_fail_title);
		tvFailContent = (TextView) findViewById(R.id.orderdetail_tv_fail_content);

		btnDelete = (Button) findViewById(R.id.orderdetail_btn_delete);
		btnDelete.setOnClickListener(this);
		btnApplyRefund = (Button) findViewById(R.id.orderdetail_btn_applyRefund);
		btnApplyRefund.setOnClickListener(this);

		btnComplete = (Button) findViewById(R.id.orderdetail_btn_complete);
		btnComplete.setOnClickListener(this);

		btnPayMoney = (Button) findViewById(R.id.orderdetail_btn_paymoney);
		btnPayMoney.setOnClickListener(this);
		tvCountUnit = (TextView) findViewById(R.id.orderdetail_tv_count_unit);
		tvOnePriceUnit = (TextView) findViewById(R.id.orderdetail_tv_oneprice_unit);

		tvReplyStatus = (TextView) findViewById(R.id.orderdetail_tv_replystate);
		tvBuyer = (TextView) findViewById(R.id.orderdetail_tv_buyer);
		tvBuyerPhone = (TextView) findViewById(R.id.orderdetail_tv_buyerphone);
		tvBuyerAddress = (TextView) findViewById(R.id.orderdetail_tv_buyeraddress);

		btnReport = (RelativeLayout) findViewById(R.id.orderdetail_btn_report);

		reportline = findViewById(R.id.orderdetail_view_report_line);

		bottomLayout = (LinearLayout) findViewById(R.id.orderdetail_bottom);

		btnReport.setOnClickListener(this);

		btnComment.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		btnComplete.setVisibility(View.GONE);
		btnApplyRefund.setVisibility(View.GONE);
		btnPayMoney.setVisibility(View.GONE);

		// The product row opens the goods detail screen using the goods and base type ids of the
		// loaded order.
		findViewById(R.id.rl_goos_details).setOnClickListener(this);

	}

	/**
	 * Called only from the handler after a successful fetch; it reads orderDetailInfo and
	 * reportdataList, which must already hold the new response.
	 */
	private void showInfo() {
		// Every action button is hidden and the bottom bar shown first, so that after a reload only
		// the current status's buttons are on screen. Any status not matched below falls to the
		// last branch and shows only the complete button.
		btnComment.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		btnComplete.setVisibility(View.GONE);
		btnApplyRefund.setVisibility(View.GONE);
		btnPayMoney.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.VISIBLE);
		// getOrderStatus turns the numeric status into a label and the branches compare labels;
		// e.g. a status labelled "进行中" ends with refund and complete shown, and delete, pay and
		// comment hidden.
		if (CommonUtil.getOrderStatus(orderDetailInfo.getStatus()).equals("交易完成")) {
			btnComment.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.VISIBLE);
		} else if (CommonUtil.getOrderStatus(orderDetailInfo.getStatus()).equals("未付款")) {
			btnDelete.setVisibility(View.VISIBLE);
			btnPayMoney.setVisibility(View.VISIBLE);
		} else if (CommonUtil.getOrderStatus(orderDetailInfo.getStatus()).equals("已退款")) {
			btnDelete.setVisibility(View.VISIBLE);
		} else if (CommonUtil.getOrderStatus(orderDetailInfo.getStatus()).equals("退款中")) {
			bottomLayout.setVisibility(View.GONE);
		}

		else if (CommonUtil.getOrderStatus(orderDetailInfo.getStatus()).equals("待接单")) {
			btnApplyRefund.setVisibility(View.VISIBLE);
		} else if (CommonUtil.getOrderStatus(orderDetailInfo.getStatus()).equals("进行中")) {
			btnApplyRefund.setVisibility(View.VISIBLE);
			btnComplete.setVisibility(View.VISIBLE);
		} else {
			btnComplete.setVisibility(View.VISIBLE);
		}
		tvReplyStatus.setBackgroundResource(CommonUtil.getOrderStatusImageId(orderDetailInfo.getStatus()));
		if (orderDetailInfo.getImageUrl()!=null&&!orderDetailInfo.getImageUrl().equals("")) {
			CommonUtil.downloadIcon2View(orderDetailInfo.getImageUrl(), imgInstrument, R.drawable.default_img, R.drawable.default_img);
		} else {
			imgInstrument.setImageResource(R.drawable.icon_cj);
		}

		// Concatenating with "" turns a null value into the text "null" rather than failing.
		tvInsTitle.setText("" + orderDetailInfo.getGoodsName());
		// Stored prices are divided by 100 for display, e.g. a stored 1500 reads as 15; a zero is
		// printed without the division.
		if (orderDetailInfo.getUnitPrice() != 0) {
			tvInsPriceOne.setText("" + orderDetailInfo.getUnitPrice() / 100);
		} else {
			tvInsPriceOne.setText("" + orderDetailInfo.getUnitPrice());
		}
		tvInsCount.setText("x" + orderDetailInfo.getNumber());
		tvCountUnit.setText("" + orderDetailInfo.getUnit());
		tvOnePriceUnit.setText("元" + "/" + orderDetailInfo.getUnit());

		if (orderDetailInfo.getGoodsAllPrice() != 0) {
			tvInsPriceAll.setText("" + orderDetailInfo.getGoodsAllPrice() / 100);
		} else {
			tvInsPriceAll.setText("" + orderDetailInfo.getGoodsAllPrice());
		}

		tvNickname.setText("" + orderDetailInfo.getSellerName());
		// Location and address are joined with no separator, so a location "A" and an address "B"
		// read "AB".
		tvAddress.setText(orderDetailInfo.getSellerLocation()+orderDetailInfo.getSellerAddress());

		tvPhone.setText("" + orderDetailInfo.getSellerPhone());

		// Company falls back to the organisation name only when the seller company is null; an
		// empty string is still shown as is.
		if (orderDetailInfo.getSellerCompany() == null) {
			tvCompany.setText("" + orderDetailInfo.getOrgName());
		} else {
			tvCompany.setText("" + orderDetailInfo.getSellerCompany());
		}

		tvOrderNum.setText("" + orderDetailInfo.getTradeNum());
		tvPay.setText(CommonUtil.getPayType("" + orderDetailInfo.getPayType()));

		tvCreateTime.setText("" + orderDetailInfo.getTradeTime());// 下单时间

		// ---买家
		tvBuyer.setText("" + orderDetailInfo.getBuyerName());
		if (orderDetailInfo.getBuyerPhone() == null) {
			tvBuyerPhone.setText("暂无");
		} else {
			tvBuyerPhone.setText("" + orderDetailInfo.getBuyerPhone());
		}

		tvBuyerAddress.setText(orderDetailInfo.getBuyerLocation()+orderDetailInfo.getBuyerAddress());

		// Statuses 21 and 44 show the fail panel, titled for that case, with the order's
		// description as the reason; every other status hides it, so a reload after a status
		// change clears an old reason.
		if (orderDetailInfo.getStatus() == 21) {// 拒单
			tvFailContent.setText("" + orderDetailInfo.getDescription());
			tvFailTitle.setText("拒单理由");
			layoutFail.setVisibility(View.VISIBLE);
		} else if (orderDetailInfo.getStatus() == 44) {// 拒退款
			tvFailContent.setText("" + orderDetailInfo.getDescription());
			tvFailTitle.setText("拒退款理由");
			layoutFail.setVisibility(View.VISIBLE);
		} else {
			layoutFail.setVisibility(View.GONE);
		}

		// The report row and its divider line show only when the last response carried at least
		// one report.
		if (reportdataList.size() == 0) {
			btnReport.setVisibility(View.GONE);
			reportline.setVisibility(View.GONE);
		} else {
			btnReport.setVisibility(View.VISIBLE);
			reportline.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goos_details:
			Intent detailsIntent = new Intent(OrderDetailActivity.this, InstrumentDetailsActivity.class);
			long goodsId = orderDetailInfo.getGoodsId();
			long baseTypeId = orderDetailInfo.getBaseTypeId();
			detailsIntent.putExtra("goodsId", goodsId);
			detailsIntent.putExtra("baseTypeId", baseTypeId);
			startActivity(detailsIntent);
			break;
		case R.id.orderdetail_btn_callphone:
			// Name and phone come from the text views that showInfo filled, not from the order
			// object, so before the first load they hold whatever the layout set.
			CallPhonePopWindow callPhonePopWindow = new CallPhonePopWindow(OrderDetailActivity.this, tvNickname
					.getText().toString(), tvPhone.getText().toString().trim());
			callPhonePopWindow.showAtLocation(btnCallPhone, Gravity.CENTER, 0, 0);
			break;
		case R.id.orderdetail_btn_leavemessage:
			Intent intent = new Intent(OrderDetailActivity.this, LeaveMessageActivity.class);
			intent.putExtra("tradeId", tradeId);
			intent.putExtra("name", orderDetailInfo.getSellerNickName());
			startActivity(intent);
			break;
		case R.id.orderdetail_btn_report:
			Intent intentReport = new Intent(OrderDetailActivity.this, LabReportActivity.class);
			// The cast holds because reportdataList is an ArrayList, which implements
			// Serializable.
			intentReport.putExtra("report", (Serializable) reportdataList);
			startActivity(intentReport);
			break;
		case R.id.orderdetail_btn_delete:
			// Delete, refund and complete each set tradeActionId before opening their pop-up
			// window; the window receives the handler and the action id and reports back through
			// message 30002 or 30003.
			tradeActionId = 6;
			DeleteOrderPopWindow deleteOrderPopWindow = new DeleteOrderPopWindow(OrderDetailActivity.this, handler,
					tradeId, tradeActionId);
			deleteOrderPopWindow.showAtLocation(btnDelete, Gravity.CENTER, 0, 0);
			break;
		case R.id.orderdetail_btn_paymoney:
			if (CommonUtil.isEnabledNetWork(OrderDetailActivity.this)) {
				// 30004: 获取支付信息成功, 30005: 获取支付信息失败
				RequestNetTask.executeTask(getApplicationContext(), handler, 30004,
						30005, new RequestNetTask.INet() {
							@Override
							public TradePayResponse request() throws Exception {
								return Api.getInstance(OrderDetailActivity.this).repayMoney(tradeId);
							}
						});
			} else {
				showShortToastNetError();
			}
			break;
		case R.id.orderdetail_btn_applyRefund:
			tradeActionId = 3;
			// 状态为1时改用操作10
			if (orderDetailInfo.getStatus() == 1) {
				tradeActionId = 10;
			}
			RefundPopWindow refundPopWindow = new RefundPopWindow(OrderDetailActivity.this, handler, tradeId,
					tradeActionId);
			refundPopWindow.showAtLocation(btnApplyRefund, Gravity.CENTER, 0, 0);
			break;
		case R.id.orderdetail_btn_complete:
			tradeActionId = 9;
			CompletePopWindow completePopWindow = new CompletePopWindow(OrderDetailActivity.this, handler, tradeId,
					tradeActionId);
			completePopWindow.showAtLocation(btnComplete, Gravity.CENTER, 0, 0);
			break;
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_comment:
			if (comment == null) {
				Intent commentIntent = new Intent(OrderDetailActivity.this, AddGoodsCommentActivity.class);
				commentIntent.putExtra("tradeId", tradeId);
				commentIntent.putExtra("goodsId", orderDetailInfo.getGoodsId());
				startActivity(commentIntent);
			} else {
				Intent showCommentIntent = new Intent(OrderDetailActivity.this, ShowOrderCommentActivity.class);
				showCommentIntent.putExtra("comment", comment);
				startActivity(showCommentIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created without a Looper on the activity's main thread, so handleMessage runs there; the
	 * fetch task, the pay request task, the pop-up windows and the pay thread all report through
	 * it by message code.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30004: // 获取支付信息成功
				TradePayResponse tradePayResponse = (TradePayResponse) msg.obj;
				if (null != tradePayResponse) {
					// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread
					// and sends its raw result string back as message 100 for the main thread to
					// parse.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(OrderDetailActivity.this);
							// 调用支付接口，获取支付结果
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
			case 30005: // 获取支付信息失败
				String payErrorMessage = (String) msg.obj;
				if (payErrorMessage == null || payErrorMessage.equals("")) {
					showShortToast("支付失败！");
				} else {
					showShortToast("" + payErrorMessage);
				}
				break;
			case 100: // 支付宝支付结果
				// PayResult parses the raw string; only resultStatus "9000" counts as paid, each
				// listed failure code gets its own toast, and any other code is also printed to
				// standard output with the memo and result.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					showShortToast("支付成功");
					// On success the trade is refetched so showInfo redraws for the new status;
					// without network a toast shows and the screen closes.
					if (CommonUtil.isEnabledNetWork(OrderDetailActivity.this)) {
						// Reset every action button before refetching, so the unpaid-state buttons
						// are gone while the order reloads.
						btnComment.setVisibility(View.GONE);
						btnDelete.setVisibility(View.GONE);
						btnComplete.setVisibility(View.GONE);
						btnApplyRefund.setVisibility(View.GONE);
						btnPayMoney.setVisibility(View.GONE);
						OrderDetailTask task = new OrderDetailTask(OrderDetailActivity.this, handler, tradeId);
						task.execute();
					} else {
						showShortToastNetError();
						finish();
					}
				} else {
					if (TextUtils.equals(resultStatus, "4000")) {
						showShortToast("订单支付失败，请检查是否安装支付宝并且登录");
					} else {
						if (TextUtils.equals(resultStatus, "4001")) {
							showShortToast("订单参数错误");
						} else if (TextUtils.equals(resultStatus, "6001")) {
							showShortToast("您已取消了本次订单的支付");
						} else if (TextUtils.equals(resultStatus, "6002")) {
							showShortToast("网络连接异常");
						} else if (TextUtils.equals(resultStatus, "8000")) {
							showShortToast("正在处理中");
						} else {
							showShortToast("请安装支付宝，并且登录");
							System.out.println("支付失败," + "resultStatus:" + resultStatus + ",memo:"
									+ payResult.getMemo() + ",result:" + payResult.getResult());
						}
					}
				}
				break;
			case 30000: // 获取订单详情成功
				OrderDetailInfoResponse orderDetailInfoResponse = (OrderDetailInfoResponse) msg.obj;
				if (orderDetailInfoResponse != null) {
					// Order, comment and report list are replaced together before showInfo, which
					// reads all three; addAll needs a non-null report list from the response.
					orderDetailInfo = orderDetailInfoResponse.getOrderDetailInfo();
					comment = orderDetailInfoResponse.getComment();
					reportdataList.clear();
					reportdataList.addAll(orderDetailInfoResponse.getReportdataList());
					showInfo();
				}
				break;
			case 30001: // 获取订单详情失败
				String errorMessage = (String) msg.obj;
				if (errorMessage == null || errorMessage.equals("")) {
					showShortToast("获取失败！");
				} else {
					showShortToast("" + errorMessage);
				}
				break;

			case 30002: // 订单操作成功

				// The toast is worded from tradeActionId: 6, 3 and 9 have their own text, and any
				// other value, including 10 from a refund on status 1, gets the generic "交易成功".
				if (tradeActionId == 6) {
					showShortToast("删除成功");
				} else if (tradeActionId == 3) {
					showShortToast("申请退款成功");
				} else if (tradeActionId == 9) {
					showShortToast("确认交易完成成功");
				} else {
					showShortToast("交易成功");
				}
				// A completed trade goes on to the add-comment screen; after a delete or a refund
				// request this screen just closes.
				if (tradeActionId == 9) {
					Intent commentIntent = new Intent(OrderDetailActivity.this, AddGoodsCommentActivity.class);
					commentIntent.putExtra("tradeId", tradeId);
					commentIntent.putExtra("goodsId", orderDetailInfo.getGoodsId());
					startActivity(commentIntent);
				}
				finish();
				break;
			case 30003: // 订单操作失败
				String failMessage = (String) msg.obj;
				// When the server sends a failure text it replaces the action-specific toast; only
				// a null or empty text falls back to the wording chosen by tradeActionId.
				if (failMessage == null || failMessage.equals("")) {
					if (tradeActionId == 6) {
						showShortToast("删除失败");
					} else if (tradeActionId == 3) {
						showShortToast("申请退款失败");
					} else if (tradeActionId == 9) {
						showShortToast("确认交易完成失败");
					} else {
						showShortToast("交易失败");
					}
				} else {
					showShortToast("" + failMessage);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The system back key reopens MainTabActivity with selectedFragment 1 before finishing,
		// while the title back button only calls finish().
		Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
		intent.putExtra("selectedFragment", 1);
		startActivity(intent);
		super.onBackPressed();
	}

}
