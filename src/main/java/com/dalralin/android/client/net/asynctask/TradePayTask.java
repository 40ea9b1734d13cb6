/*
 * Submits a payment for an existing trade-buy to the server and reports the TradePayResponse to
 * the caller's Handler. The constructor copies the trade, goods, price, buyer, seller and payment
 * values into fields. doInBackground passes the twelve stored values, apart from the context and
 * handler, to Api.tradePay in one call. A code of 0 posts what 30004 with the full response.
 * Anything else posts 30005 with the description or a null obj.
 */
package com.dalralin.android.client.net.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalralin.android.client.bean.TradePayResponse;
import com.dalralin.android.client.net.Api;

/**
 * 支付任务
 */
public class TradePayTask extends BaseTask {

	private Api api;
	private Context mContext;
	private Handler handler;
	private long tradeBuyId, goodsId;
	private String goodName, priceName, unit;
	private int unitPrice, number, payType, payMoney;
	private long buyerId, buyerAddressId, sellerId;

	/**
	 * The parameters take unitPrice before unit, the same order tradePay uses, so callers must
	 * keep the two in that order.
	 */
	public TradePayTask(Context context, Handler handler, long tradeBuyId, long goodsId, String goodName,
			String priceName, int unitPrice, String unit, int number, long buyerId, long buyerAddressId, long sellerId,
			int payType, int payMoney) {
		super(context);
		this.mContext = context;
		this.handler = handler;
		this.tradeBuyId = tradeBuyId;
		this.goodsId = goodsId;
		this.goodName = goodName;
		this.priceName = priceName;
		this.unitPrice = unitPrice;
		this.unit = unit;
		this.number = number;
		this.buyerId = buyerId;
		this.buyerAddressId = buyerAddressId;
		this.sellerId = sellerId;
		this.payType = payType;
		this.payMoney = payMoney;
		this.api = Api.getInstance(mContext);
	}

	@Override
	protected String doInBackground(Object... params) {
		TradePayResponse tradePayResponse = null;
		try {
			// payMoney is sent exactly as given; this class does not derive it from unitPrice and
			// number.
			tradePayResponse = api.tradePay(tradeBuyId, goodsId, goodName, priceName, unitPrice, unit, number, buyerId,
					buyerAddressId, sellerId, payType, payMoney);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Prints the response's toString, or "null" after a failed call, to standard output before
		// branching.
		System.out.println("tradePayResponse=" + tradePayResponse);
		// Only a code of 0 is success; a caught exception leaves the response null and reaches the
		// else branch.
		if (tradePayResponse != null && tradePayResponse.getCode() == 0) {
			Message message = new Message();
			message.what = 30004;
			message.obj = tradePayResponse;
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 30005;
			if (tradePayResponse != null && tradePayResponse.getDescription() != null) {
				message.obj = tradePayResponse.getDescription();
			}
			handler.sendMessage(message);
		}
		return super.doInBackground(params);
	}

}
