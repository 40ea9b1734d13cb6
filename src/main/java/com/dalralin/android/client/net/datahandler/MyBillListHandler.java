/*
 * Reads a bill reply into MyBillInfoResponse. The summary figures getMoneys, payMoneys and userId
 * come straight from payload, while the paged entries sit one level deeper, under payload.list.
 * Each element of list.content becomes a MyBillInfo with trade id, name, time and the three money
 * amounts read as doubles. Entries keep the order they have in the JSON.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.MyBillInfo;
import com.dalralin.android.client.bean.MyBillInfoResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取我的账单
 *
 */
public class MyBillListHandler extends BaseResponseHandler<MyBillInfoResponse> {

	@Override
	public MyBillInfoResponse resolveResponse(ResponseWrapper myWrapper) {
		MyBillInfoResponse result = new MyBillInfoResponse();
		List<MyBillInfo> dataList = new ArrayList<MyBillInfo>();
		result.setDataList(dataList);
		String json =  this.parseText(myWrapper);
		try{
			
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setCode(jsonObjWrapper.getInt("code"));
			result.setDescription(jsonObjWrapper.getString("description"));
			JsonObjWrapper jsonObjResult = jsonObjWrapper.getJSONObject("payload");
			if(jsonObjResult!=null){
				
				// The summary amounts are stored before the nested list is touched, so they
				// survive even when "list" is absent or fails to parse.
				result.setGetMoneys(jsonObjResult.getDouble("getMoneys"));
				result.setPayMoneys(jsonObjResult.getDouble("payMoneys"));
				result.setUserId(jsonObjResult.getString("userId"));
				
				// Total comes from the nested "list" object, not from payload, because the page
				// data sits there. If "list" is null, total and entries stay unset.
				JsonObjWrapper jsonObjResult2 = jsonObjResult.getJSONObject("list");
				if(jsonObjResult2!=null){
					JsonArrayWrapper dataListJson = jsonObjResult2.getJSONArray("content");
				result.setTotal(jsonObjResult2.getInt("total"));
				// Entries are appended to the list attached at the start, so no second setDataList
				// call is needed.
				if(dataListJson!=null && dataListJson.length() > 0){
					for(int i = 0;i<dataListJson.length();i++){
						JsonObjWrapper myBillJson = dataListJson
								.getJSONObject(i);
						MyBillInfo myBillInfo = new MyBillInfo();
						myBillInfo.setTradeId(myBillJson.getString("tradeId"));
						myBillInfo.setTradeName(myBillJson.getString("tradeName"));
						myBillInfo.setTradeTime(myBillJson.getString("tradeTime"));
						myBillInfo.setTradeMoney(myBillJson.getDouble("tradeMoney"));
						myBillInfo.setGetMoney(myBillJson.getDouble("getMoney"));
						myBillInfo.setPayMoney(myBillJson.getDouble("payMoney"));
						dataList.add(myBillInfo);
					}
				}
				}
			
			}
		}catch(Exception e){
			// On failure the result keeps everything set before the error, including any bills
			// already appended.
			e.printStackTrace();
		}
		return result;	
	}

}
