/*
 * Turns the 订单列表 reply into a TradeListResponse. It decodes the text with parseText, reads code
 * and description, then walks payload.content and adds one MyOrderInfo per element.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.MyOrderInfo;
import com.dalralin.android.client.bean.TradeListResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表: payload.content holds the orders and payload.total their count. The list is attached
 * first, so it exists even on failure.
 */
public class TradeListHandler extends BaseResponseHandler<TradeListResponse> {

	@Override
	public TradeListResponse resolveResponse(ResponseWrapper myWrapper) {
		TradeListResponse result = new TradeListResponse();
		List<MyOrderInfo> dataList = new ArrayList<MyOrderInfo>();
		result.setDataList(dataList);
		String json =  this.parseText(myWrapper);
		try{
			
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setCode(jsonObjWrapper.getInt("code"));
			result.setDescription(jsonObjWrapper.getString("description"));
			// Without a payload the list stays empty and total keeps the default of a new
			// TradeListResponse.
			JsonObjWrapper jsonObjResult = jsonObjWrapper.getJSONObject("payload");
			if(jsonObjResult!=null){
				JsonArrayWrapper dataListJson = jsonObjResult.getJSONArray("content");
				// total is taken as sent and is not compared with the number of orders in this
				// reply.
				result.setTotal(jsonObjResult.getInt("total"));
				// A missing or empty content array skips the loop and leaves the list empty, while
				// total is still set.
				if(dataListJson!=null && dataListJson.length() > 0){
					for(int i = 0;i<dataListJson.length();i++){
						JsonObjWrapper orderJson = dataListJson.getJSONObject(i);
						MyOrderInfo myOrderInfo = new MyOrderInfo();
						myOrderInfo.setId(orderJson.getLong("id"));
						myOrderInfo.setTitle(orderJson.getString("title"));
						// Integer cents, shown divided by 100.
						myOrderInfo.setPrice(orderJson.getLong("price"));
						myOrderInfo.setImgUrl(orderJson.getString("imgUrl"));
						myOrderInfo.setCreatTime(orderJson.getString("creatTime"));
						myOrderInfo.setStatus(orderJson.getInt("status"));
						myOrderInfo.setPhoneNum(orderJson.getString("phoneNum"));
						myOrderInfo.setName(orderJson.getString("name"));
						// Each order is added only after all its fields are read, so an exception
						// while reading an order drops that order and stops the loop.
						dataList.add(myOrderInfo);
					}
				}
			}
			
		}catch(Exception e){
			// Any exception ends parsing; the orders read before it stay in the list.
			e.printStackTrace();
		}
		return result;	
	}

}
