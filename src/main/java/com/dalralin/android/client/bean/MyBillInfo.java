/*
 * Describes a single bill entry. It keeps an id, a time and a name as Strings and three money
 * amounts as doubles. It can be built through the six-argument constructor or through the
 * no-argument constructor and setters, and toString prints every field.
 */
package com.dalralin.android.client.bean;

public class MyBillInfo {
    private String tradeId;
    private String tradeTime;
    private String tradeName;
    /**
     * Because the field is named getMoney, its accessors become getGetMoney and setGetMoney.
     */
    private double getMoney;
    private double payMoney;
    /**
     * Stored as given; nothing here computes it from getMoney and payMoney, so the three amounts
     * are independent.
     */
    private double tradeMoney;
    
	/**
	 * The order is tradeId, tradeTime, tradeName, then getMoney, payMoney, tradeMoney. The three
	 * doubles can be swapped without any compile error, so callers must match the order.
	 */
	public MyBillInfo(String tradeId, String tradeTime, String tradeName,
			double getMoney, double payMoney, double tradeMoney) {
		super();
		this.tradeId = tradeId;
		this.tradeTime = tradeTime;
		this.tradeName = tradeName;
		this.getMoney = getMoney;
		this.payMoney = payMoney;
		this.tradeMoney = tradeMoney;
	}
	public MyBillInfo() {
		super();
	}
	public String getTradeId() {
		return tradeId;
	}
	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
	public String getTradeTime() {
		return tradeTime;
	}
	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}
	public String getTradeName() {
		return tradeName;
	}
	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}
	public double getGetMoney() {
		return getMoney;
	}
	public void setGetMoney(double getMoney) {
		this.getMoney = getMoney;
	}
	public double getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}
	public double getTradeMoney() {
		return tradeMoney;
	}
	public void setTradeMoney(double tradeMoney) {
		this.tradeMoney = tradeMoney;
	}
	@Override
	public String toString() {
		return "MyBillInfo [tradeId=" + tradeId + ", tradeTime=" + tradeTime
				+ ", tradeName=" + tradeName + ", getMoney=" + getMoney
				+ ", payMoney=" + payMoney + ", tradeMoney=" + tradeMoney + "]";
	}
    
}
