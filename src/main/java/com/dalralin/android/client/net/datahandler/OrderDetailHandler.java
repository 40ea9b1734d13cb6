/*
 * Builds an OrderDetailInfoResponse from one order reply. Code and description come from the top
 * level. An OrderDetailInfo is filled from flat payload keys covering the trade, the goods, the
 * payment, the buyer, the organisation and the seller. An optional payload.comment object becomes
 * a Comment, and an optional payload.reports array is turned into ReportInfo objects by Gson.
 * Fields are set one by one in a fixed order, so a single bad value stops everything after it.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.Comment;
import com.dalralin.android.client.bean.OrderDetailInfo;
import com.dalralin.android.client.bean.OrderDetailInfoResponse;
import com.dalralin.android.client.bean.ReportInfo;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailHandler extends BaseResponseHandler<OrderDetailInfoResponse> {

	@Override
	public OrderDetailInfoResponse resolveResponse(ResponseWrapper myWrapper) {
		String json =  this.parseText(myWrapper);
		OrderDetailInfoResponse result = new OrderDetailInfoResponse();
		// Unlike the list handlers, this list is not put on the result up front, so the report
		// list is only set when reports is a non-empty array.
		List<ReportInfo> dataList = new ArrayList<ReportInfo>();
		try{
			
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setDescription(jsonObjWrapper.getString("description"));
			result.setCode(jsonObjWrapper.getInt("code"));
			JsonObjWrapper jsonObj = jsonObjWrapper.getJSONObject("payload");
			// The order object is attached before payload is checked, so the result carries an
			// OrderDetailInfo even when payload is null or parsing fails later, with only some of
			// its fields set.
			OrderDetailInfo order = new OrderDetailInfo();
			result.setOrderDetailInfo(order);
			
			if(jsonObj != null){
				order.setId(jsonObj.getLong("tradeId"));
				order.setTradeNum(jsonObj.getString("tradeNum"));
				order.setTradeTime(jsonObj.getString("tradeTime"));
				order.setGoodsId(jsonObj.getLong("goodsId"));
				order.setGoodsName(jsonObj.getString("goodsName"));
				order.setPriceName(jsonObj.getString("priceName"));
				order.setImageUrl(jsonObj.getString("image"));
				// The unit price is read as a long here, and so is payMoney below, while
				// TradeBuyInfoHandler reads both as int.
				order.setUnitPrice(jsonObj.getLong("unitPrice"));
				order.setUnit(jsonObj.getString("unit"));
				// The number is read as a string and then parsed. A non-numeric value such as
				// "2.5" throws NumberFormatException, which skips every later field, including the
				// seller, the comment and the reports.
				order.setNumber(Integer.parseInt(jsonObj.getString("number")));
				order.setPayType(jsonObj.getString("payType"));
				// The amount that goes into goodsAllPrice comes from the payMoney key.
				order.setGoodsAllPrice(jsonObj.getLong("payMoney"));
				order.setPayTime(jsonObj.getString("payTime"));
				order.setStatus(jsonObj.getInt("status"));
				order.setStatusDesc(jsonObj.getString("statusDesc"));
				order.setDescription(jsonObj.getString("description"));
				order.setBuyerId(jsonObj.getLong("buyerId"));
				order.setBuyerName(jsonObj.getString("buyerName"));
				order.setBuyerNickName(jsonObj.getString("buyerNickname"));
				order.setBuyerLocation(jsonObj.getString("buyerLocation"));
				order.setBuyerAddress(jsonObj.getString("buyerAddress"));
				order.setBuyerPhone(jsonObj.getString("buyerPhone"));
				order.setOrgName(jsonObj.getString("orgName"));
				order.setOrgId(jsonObj.getLong("orgId"));
				
				order.setSellerId(jsonObj.getLong("sellerId"));
				order.setSellerName(jsonObj.getString("sellerName"));
				order.setSellerNickName(jsonObj.getString("sellerNickname"));
				order.setSellerLocation(jsonObj.getString("sellerLocation"));
				order.setSellerAddress(jsonObj.getString("sellerAddress"));
				order.setSellerPhone(jsonObj.getString("sellerPhone"));
				order.setSellerAvatar(jsonObj.getString("sellerAvatar"));
				order.setBaseTypeId(jsonObj.getLong("baseTypeId"));
				
				// The comment is attached to the result before its fields are read, so a failure
				// inside this block leaves a partly filled Comment. With no comment object, the
				// result's comment is not set.
				JsonObjWrapper commentObj = jsonObj.getJSONObject("comment");
				if(commentObj != null){
					Comment comment = new Comment();
					result.setComment(comment);
					
					comment.setScore(commentObj.getDouble("score"));
					comment.setContent(commentObj.getString("content"));
					comment.setCreateTime(commentObj.getString("createTime"));
					comment.setQuality(commentObj.getInt("quality"));
					comment.setAttitude(commentObj.getInt("attitude"));
					comment.setEfficiency(commentObj.getInt("efficiency"));
				}
				JsonArrayWrapper dataListJson = jsonObj.getJSONArray("reports");
				if(dataListJson!=null && dataListJson.length() > 0){
					// The TypeToken keeps the List<ReportInfo> element type for Gson.
					dataList = new Gson().fromJson(dataListJson.toString(), new TypeToken<List<ReportInfo>>() {}.getType());
					result.setReportdataList(dataList);
				}
			}
		}catch(Exception e){
			// Errors are printed only, and the partly filled result is still returned.
			e.printStackTrace();
		}
		return result;	
	}

}
