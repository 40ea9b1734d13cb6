/*
 * Holds one invoice entry, filled one field at a time through setters; any field that is never set
 * stays null or 0.
 */
package com.dalralin.android.client.bean;

/**
 * 发票. amount is in cents.
 */
public class MyInvoiceInfo {

	/**
	 * 发票id
	 */
	private String invoiceId;
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 金额(分)
	 */
	private double amount;
	/**
	 * 状态, 0 未开
	 */
	private int status;
	/**
	 * 时间
	 */
	private String updateTime;
	/**
	 * 发票抬头
	 */
	private String companyTitle;

	public void setInvoiceId(String invoiceId) {
		this.invoiceId = invoiceId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returned in cents as a double, so 12345 stands for 123.45 yuan, and a fraction of a cent is
	 * kept rather than cut off.
	 */
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * An int that starts at 0, so an entry whose status was never set reads as not issued.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCompanyTitle() {
		return companyTitle;
	}

	/**
	 * The company title is plain text, null until set.
	 */
	public void setCompanyTitle(String companyTitle) {
		this.companyTitle = companyTitle;
	}

	@Override
	public String toString() {
		return "MyInvoiceInfo [invoiceId=" + invoiceId + ", userId=" + userId
				+ ", amount=" + amount + ", status=" + status + ", updateTime=" + updateTime
				+ ", companyTitle=" + companyTitle + "]";
	}

}
