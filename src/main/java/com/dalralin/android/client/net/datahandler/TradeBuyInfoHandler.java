/*
 * Fills TradeBuyInfo from a buy-record reply. Code and description come from the top level, and
 * when payload is present the ids, names, unit, price, quantity, pay type and pay money all come
 * from it. It shares its result type with TradeBuyHandler but reads many more payload keys.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.TradeBuyInfo;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

public class TradeBuyInfoHandler extends BaseResponseHandler<TradeBuyInfo> {

	@Override
	public TradeBuyInfo resolveResponse(ResponseWrapper myWrapper) {
		String json =  this.parseText(myWrapper);
		TradeBuyInfo result = new TradeBuyInfo();
		try{
			
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setDescription(jsonObjWrapper.getString("description"));
			result.setCode(jsonObjWrapper.getInt("code"));
			JsonObjWrapper obj = jsonObjWrapper.getJSONObject("payload");
			if(obj != null){
				result.setTradeBuyId(obj.getLong("tradeBuyId"));
				result.setGoodsId(obj.getLong("goodsId"));
				result.setGoodsName(obj.getString("goodsName"));
				result.setPriceId(obj.getLong("priceId"));
				result.setPriceName(obj.getString("priceName"));
				result.setUnit(obj.getString("unit"));
				// unitPrice and payMoney are read as int here, while OrderDetailHandler reads the
				// same key names as long. payType is also an int here, but a string in
				// OrderDetailHandler.
				result.setUnitPrice(obj.getInt("unitPrice"));
				result.setSellerId(obj.getLong("sellerId"));
				result.setSellerName(obj.getString("sellerName"));
				result.setNumber(obj.getInt("number"));
				result.setPayType(obj.getInt("payType"));
				result.setPayMoney(obj.getInt("payMoney"));
			}
		}catch(Exception e){
			// Any failure stops reading at that key, and the partly filled result is returned.
			e.printStackTrace();
		}
		return result;	
	}

}
