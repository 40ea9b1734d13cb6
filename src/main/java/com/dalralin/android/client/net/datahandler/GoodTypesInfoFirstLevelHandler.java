/*
 * Splits the top-level goods-type reply into two groups. Each entry of the payload array is
 * matched by id against the instrument and service type constants of HomeGoodsTypeFragment, and
 * the matching entry's children are copied into the instrument or service GoodTypeInfo held by the
 * response. Both group objects are attached before parsing, so callers get them even when the
 * reply fails or lacks one of the types.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.GoodTypeInfo;
import com.dalralin.android.client.bean.GoodTypeInfoFistLevResponse;
import com.dalralin.android.client.fragment.HomeGoodsTypeFragment;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

public class GoodTypesInfoFirstLevelHandler extends BaseResponseHandler<GoodTypeInfoFistLevResponse> {

	@Override
	public GoodTypeInfoFistLevResponse resolveResponse(ResponseWrapper myWrapper) {
		GoodTypeInfoFistLevResponse result =  new GoodTypeInfoFistLevResponse();

		GoodTypeInfo instrumentData = new GoodTypeInfo();
		GoodTypeInfo serviceData = new GoodTypeInfo();
		result.setInstrumentType(instrumentData);
		result.setServiceType(serviceData);

		String json = parseText(myWrapper);

		try {
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setCode(jsonObjWrapper.getInt("code"));
			result.setDescription(jsonObjWrapper.getString("description"));
			JsonArrayWrapper dataListJson = jsonObjWrapper.getJSONArray("payload");

			if (dataListJson != null) {
				if (dataListJson != null && dataListJson.length() > 0) {
					
					for (int i = 0; i < dataListJson.length(); i++) {
						JsonObjWrapper goodTypeJsonInfo = dataListJson.getJSONObject(i);
						if (goodTypeJsonInfo != null) {
							// Entries whose id matches neither constant are skipped. If two
							// entries share a matching id, the children of both are appended to
							// the same group.
							if (goodTypeJsonInfo.getInt("id")==HomeGoodsTypeFragment.typeOfInstrument) {
								//仪器类型
								initResultData(instrumentData, goodTypeJsonInfo);
							}else if (goodTypeJsonInfo.getInt("id")==HomeGoodsTypeFragment.typeOfServer) {
								//服务类型
								initResultData(serviceData, goodTypeJsonInfo);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 初始化数据
	 * @param data
	 * @param goodTypeJsonInfo
	 */
	private void initResultData(GoodTypeInfo data,JsonObjWrapper goodTypeJsonInfo){
		// Only the id and name of each child are kept, and a missing child array leaves the group
		// unchanged. This relies on getChildren() returning a list it can add to.
		JsonArrayWrapper childJsonArray = goodTypeJsonInfo.getJSONArray("child");
		if (childJsonArray!=null) {
			for (int j = 0; j < childJsonArray.length(); j++) {
				GoodTypeInfo goodTypeInfo =  new GoodTypeInfo();
				JsonObjWrapper jsonObjectGoodTypeInfo = childJsonArray.getJSONObject(j);
				goodTypeInfo.setId(jsonObjectGoodTypeInfo.getLong("id"));
				goodTypeInfo.setName(jsonObjectGoodTypeInfo.getString("name"));
				data.getChildren().add(goodTypeInfo);
			}
		}
	}

}
