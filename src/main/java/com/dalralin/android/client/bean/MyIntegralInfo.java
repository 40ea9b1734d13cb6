/*
 * Holds one line of a points history: the change, what caused it and when, all kept as Strings as
 * received.
 */
package com.dalralin.android.client.bean;

/**
 * 积分记录.
 */
public class MyIntegralInfo {

	/**
	 * 积分变化
	 */
	private String money;
	/**
	 * 操作
	 */
	private String operation;
	/**
	 * 时间
	 */
	private String time;

	/**
	 * money is text, so any sign or format is passed through unchanged and totals need parsing
	 * first.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "MyIntegralInfo [money=" + money + ", operation=" + operation + ", time=" + time + "]";
	}

}
