/*
 * Parses an invoice reply into MyInvoiceInfoResponse. The payMoneys and freeMoneys amounts come
 * from payload, and the invoice page is nested under payload.detail. Each element of
 * detail.content becomes a MyInvoiceInfo with invoice id, user id, amount, status, update time and
 * company title. Entries keep JSON order and are appended to the list attached before parsing.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.MyInvoiceInfo;
import com.dalralin.android.client.bean.MyInvoiceInfoResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取我的发票
 *
 */
public class MyInvoiceListHandler extends BaseResponseHandler<MyInvoiceInfoResponse> {

	@Override
	public MyInvoiceInfoResponse resolveResponse(ResponseWrapper myWrapper) {
		MyInvoiceInfoResponse result = new MyInvoiceInfoResponse();
		List<MyInvoiceInfo> dataList = new ArrayList<MyInvoiceInfo>();
		result.setDataList(dataList);
		String json =  this.parseText(myWrapper);
		try{
			
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setCode(jsonObjWrapper.getInt("code"));
			result.setDescription(jsonObjWrapper.getString("description"));
			JsonObjWrapper jsonObjResult = jsonObjWrapper.getJSONObject("payload");
			if(jsonObjResult!=null){
				// Both amounts are read as doubles and set before "detail" is looked up, so a
				// missing detail object still leaves them filled.
				result.setPayMoneys(jsonObjResult.getDouble("payMoneys"));
				result.setFreeMoneys(jsonObjResult.getDouble("freeMoneys"));
				
				// Total and entries come from this inner object. When it is null, the list stays
				// empty and total is not set.
				JsonObjWrapper jsonObjResult2 = jsonObjResult.getJSONObject("detail");
				if(jsonObjResult2!=null){
					JsonArrayWrapper dataListJson = jsonObjResult2.getJSONArray("content");
				result.setTotal(jsonObjResult2.getInt("total"));
				// An empty or null content array leaves the pre-attached empty list in place.
				if(dataListJson!=null && dataListJson.length() > 0){
					for(int i = 0;i<dataListJson.length();i++){
						JsonObjWrapper myInvoiceJson = dataListJson
								.getJSONObject(i);
						MyInvoiceInfo myInvoiceInfo = new MyInvoiceInfo();
						myInvoiceInfo.setInvoiceId(myInvoiceJson.getString("invoiceId"));
						myInvoiceInfo.setUserId(myInvoiceJson.getString("userId"));
						myInvoiceInfo.setAmount(myInvoiceJson.getDouble("amount"));
						myInvoiceInfo.setStatus(myInvoiceJson.getInt("status"));
						myInvoiceInfo.setUpdateTime(myInvoiceJson.getString("updateTime"));
						myInvoiceInfo.setCompanyTitle(myInvoiceJson.getString("companyTitle"));

						dataList.add(myInvoiceInfo);
					}
				}
				}
			
			}
		}catch(Exception e){
			// A failure mid-loop keeps the invoices already added, and the result is returned
			// anyway.
			e.printStackTrace();
		}
		return result;	
	}

}
