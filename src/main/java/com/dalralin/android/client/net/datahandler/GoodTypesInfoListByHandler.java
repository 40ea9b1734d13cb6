/*
 * Builds the goods-type tree from the reply. Each element of the payload array becomes a
 * first-level GoodTypeInfo with its id and name, and initChildrenData fills that entry's children
 * from the element's child array. Code and description are copied from the top level first. Any
 * parsing failure is printed, and the result is returned with the entries added so far.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.GoodTypeInfo;
import com.dalralin.android.client.bean.GoodTypesInfoListResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

public class GoodTypesInfoListByHandler extends BaseResponseHandler<GoodTypesInfoListResponse> {

    @Override
    public GoodTypesInfoListResponse resolveResponse(ResponseWrapper myWrapper) {

        GoodTypesInfoListResponse result = new GoodTypesInfoListResponse();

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
                        // A GoodTypeInfo is created for every array element, so a null element
                        // still takes a slot as an empty entry and positions follow the server's
                        // order.
                        GoodTypeInfo firstLevelData = new GoodTypeInfo();

                        if (goodTypeJsonInfo != null) {
                            firstLevelData.setId(goodTypeJsonInfo.getLong("id"));
                            firstLevelData.setName(goodTypeJsonInfo.getString("name"));
                            // 初始化子数据
                            initChildrenData(firstLevelData, goodTypeJsonInfo);
                        }
                        // Each first-level entry is added only after its children are filled, so
                        // an entry whose children fail to parse is not added at all.
                        result.getData().add(firstLevelData);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 初始化子数据
     *
     * @param firstLevelData
     * @param goodTypeJsonInfo
     */
    private void initChildrenData(GoodTypeInfo firstLevelData, JsonObjWrapper goodTypeJsonInfo) {
        // Children keep only their id and name, one level deep; a missing child array leaves the
        // entry with no children.
        JsonArrayWrapper childJsonArray = goodTypeJsonInfo.getJSONArray("child");

        if (childJsonArray != null) {
            for (int j = 0; j < childJsonArray.length(); j++) {
                JsonObjWrapper jsonObjectGoodTypeInfo = childJsonArray.getJSONObject(j);
                GoodTypeInfo goodTypeInfo = new GoodTypeInfo();
                goodTypeInfo.setId(jsonObjectGoodTypeInfo.getLong("id"));
                goodTypeInfo.setName(jsonObjectGoodTypeInfo.getString("name"));
                firstLevelData.getChildren().add(goodTypeInfo);
            }
        }
    }

}
