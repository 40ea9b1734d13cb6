package com.dalralin.android.client.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups one order, its comment and its report list. Only reportdataList has a default, so
 * orderDetailInfo and comment are null until set.
 */
public class OrderDetailInfoResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * 订单信息
	 */
	private OrderDetailInfo orderDetailInfo;
	/**
	 * 评论
	 */
	private Comment comment;
	/**
	 * 报告列表
	 */
	private List<ReportInfo> reportdataList = new ArrayList<ReportInfo>();

	/**
	 * @return the orderDetailInfo
	 */
	public OrderDetailInfo getOrderDetailInfo() {
		return orderDetailInfo;
	}

	/**
	 * @param orderDetailInfo
	 *            the orderDetailInfo to set
	 */
	public void setOrderDetailInfo(OrderDetailInfo orderDetailInfo) {
		this.orderDetailInfo = orderDetailInfo;
	}

	/**
	 * @return the comment
	 */
	public Comment getComment() {
		return comment;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(Comment comment) {
		this.comment = comment;
	}

	/**
	 * @return the reportdataList
	 */
	public List<ReportInfo> getReportdataList() {
		return reportdataList;
	}

	/**
	 * @param reportdataList
	 *            the reportdataList to set
	 */
	public void setReportdataList(List<ReportInfo> reportdataList) {
		// Replaces the list wholesale; passing null drops the empty default.
		this.reportdataList = reportdataList;
	}

	@Override
	public String toString() {
		return "OrderDetailInfoResponse [orderDetailInfo=" + orderDetailInfo
				+ ", comment=" + comment + ", reportdataList=" + reportdataList
				+ "]";
	}

}
