/*
 * Holds a list of GoodTypeInfo entries, named data rather than dataList, on top of BaseResponse.
 */
package com.dalralin.android.client.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodTypesInfoListResponse extends BaseResponse {


    private static final long serialVersionUID = 1L;

    /**
	 * 类型列表
	 */
	List<GoodTypeInfo> data = new ArrayList<GoodTypeInfo>();

	@Override
	public String toString() {
		return "GoodTypesInfoListResponse [data=" + data + "]";
	}

	public List<GoodTypeInfo> getData() {
		return data;
	}

	public void setData(List<GoodTypeInfo> data) {
		this.data = data;
	}
	
}
