/*
 * Turns a paged goods-list reply into a GoodBriefInfoListResponse. Top-level code and description
 * are copied, and then the payload object supplies a total and a content array whose elements each
 * become a GoodBriefInfo. The list is attached to the result before parsing, so it is never null,
 * and goods parsed before an exception stay in it.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.GoodBriefInfo;
import com.dalralin.android.client.bean.GoodBriefInfoListResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

public class GoodListHandler extends BaseResponseHandler<GoodBriefInfoListResponse> {

	@Override
	public GoodBriefInfoListResponse resolveResponse(ResponseWrapper myWrapper) {

		GoodBriefInfoListResponse result =  new GoodBriefInfoListResponse();
		List<GoodBriefInfo> dataList = new ArrayList<GoodBriefInfo>();
		result.setDataList(dataList);

		String json = parseText(myWrapper);

		try {
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setCode(jsonObjWrapper.getInt("code"));
			result.setDescription(jsonObjWrapper.getString("description"));
			JsonObjWrapper jsonObjResult = jsonObjWrapper.getJSONObject("payload");

			if (jsonObjResult != null) {
				JsonArrayWrapper dataListJson = jsonObjResult.getJSONArray("content");

				// total is taken as reported and is not compared with the length of the content
				// array.
				int total = jsonObjResult.getInt("total");
				result.setTotal(total);

				// An absent or empty content array leaves the list empty, while total is still
				// set.
				if (dataListJson != null && dataListJson.length() > 0) {
					for (int i = 0; i < dataListJson.length(); i++) {
						JsonObjWrapper goodJson = dataListJson.getJSONObject(i);
						GoodBriefInfo goodBriefInfo =  new GoodBriefInfo();
						goodBriefInfo.setGoodsId(goodJson.getLong("goodsId"));
						goodBriefInfo.setBaseTypeId(goodJson.getLong("baseTypeId"));
						goodBriefInfo.setName(goodJson.getString("name"));
						// unitPrice is read as an int, whereas price below is read as a string.
						goodBriefInfo.setUnitprice(goodJson.getInt("unitPrice"));
						goodBriefInfo.setImage(goodJson.getString("image"));
						goodBriefInfo.setScore(goodJson.getDouble("score"));
						goodBriefInfo.setLocation(goodJson.getString("location"));
						goodBriefInfo.setPrice(goodJson.getString("price"));
						goodBriefInfo.setTradeCount(goodJson.getInt("tradeCount"));
						goodBriefInfo.setPublishTime(goodJson.getString("publishTime"));
						goodBriefInfo.setUnit(goodJson.getString("unit"));
						dataList.add(goodBriefInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
