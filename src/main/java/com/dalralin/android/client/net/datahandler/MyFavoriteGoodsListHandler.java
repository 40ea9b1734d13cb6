package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.MyFavoriteGoodsInfo;
import com.dalralin.android.client.bean.MyFavoriteGoodsInfoResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteGoodsListHandler extends BaseResponseHandler<MyFavoriteGoodsInfoResponse> {

	@Override
	public MyFavoriteGoodsInfoResponse resolveResponse(ResponseWrapper myWrapper) {
		MyFavoriteGoodsInfoResponse result = new MyFavoriteGoodsInfoResponse();
		List<MyFavoriteGoodsInfo> dataList = new ArrayList<MyFavoriteGoodsInfo>();
		// The empty list is set first, so callers get a list when payload or content is missing or
		// parsing fails.
		result.setContent(dataList);
		String json =  this.parseText(myWrapper);
		try{
			
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setCode(jsonObjWrapper.getInt("code"));
			result.setDescription(jsonObjWrapper.getString("description"));
			JsonObjWrapper jsonObjResult = jsonObjWrapper.getJSONObject("payload");
			if(jsonObjResult!=null){
				JsonArrayWrapper dataListJson = jsonObjResult.getJSONArray("content");
				int total = jsonObjResult.getInt("total");
				result.setTotal(total);
				if(dataListJson!=null && dataListJson.length() > 0){
					// Gson maps each content element by field name. The new list replaces the
					// empty one and is set again.
					dataList = new Gson().fromJson(dataListJson.toString(), new TypeToken<List<MyFavoriteGoodsInfo>>() {}.getType());
					result.setContent(dataList);
				}
			}
			
		}catch(Exception e){
			// Any exception ends parsing, and the partly filled result is returned.
			e.printStackTrace();
		}
		return result;	
	}

}
