/*
 * Carries a long trade id, an order number and a signed order-info string on top of BaseResponse.
 */
package com.dalralin.android.client.bean;

public class TradePayResponse extends BaseResponse {


    private static final long serialVersionUID = 1L;
	/**
	 * A primitive long, so it reads 0 rather than null when never set.
	 */
	private long tradeId;
	private String orderNo;
	/**
	 * Kept as an opaque String; this class neither builds nor checks the signed content.
	 */
	private String signedOrderInfo;
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getSignedOrderInfo() {
		return signedOrderInfo;
	}
	public void setSignedOrderInfo(String signedOrderInfo) {
		this.signedOrderInfo = signedOrderInfo;
	}
	public long getTradeId() {
		return tradeId;
	}
	public void setTradeId(long tradeId) {
		this.tradeId = tradeId;
	}
	@Override
	public String toString() {
		return "TradePayResponse [orderNo=" + orderNo + ", signedOrderInfo="
				+ signedOrderInfo + ", tradeId=" + tradeId + "]";
	}
	
}
