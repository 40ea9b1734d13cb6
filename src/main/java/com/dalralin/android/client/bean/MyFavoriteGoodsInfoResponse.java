/*
 * Holds a total count and a list of MyFavoriteGoodsInfo entries, named content rather than
 * dataList, on top of BaseResponse.
 */
package com.dalralin.android.client.bean;

import java.util.List;

public class MyFavoriteGoodsInfoResponse extends BaseResponse {


    private static final long serialVersionUID = 1L;

    /**
     * 总数
     */
    private int total;

    /**
     * 收藏商品列表
     */
	private List<MyFavoriteGoodsInfo> content;

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * content has no initial value, so this returns null until setContent runs.
	 */
	public List<MyFavoriteGoodsInfo> getContent() {
		return content;
	}
	public void setContent(List<MyFavoriteGoodsInfo> content) {
		this.content = content;
	}
	@Override
	public String toString() {
		return "MyFavoriteGoodsInfoResponse [total=" + total + ", content="
				+ content + "]";
	}
	
}
