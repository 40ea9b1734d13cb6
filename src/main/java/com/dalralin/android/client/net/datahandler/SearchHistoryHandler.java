/*
 * Collects a search-history reply into SearchHistoryResponse, where payload is itself an array of
 * strings and not an object. Each element is appended in JSON order to the list attached before
 * parsing, and code and description come from the top level.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.SearchHistoryResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryHandler extends BaseResponseHandler<SearchHistoryResponse> {

	@Override
	public SearchHistoryResponse resolveResponse(ResponseWrapper myWrapper) {
		SearchHistoryResponse result = new SearchHistoryResponse();
		List<String> dataList = new ArrayList<String>();
		// Attaching the list first gives callers an empty list when there is no history or parsing
		// fails.
		result.setDataList(dataList);
		String json =  this.parseText(myWrapper);
		try{
			
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setCode(jsonObjWrapper.getInt("code"));
			result.setDescription(jsonObjWrapper.getString("description"));
				// Here payload is read as an array. Other handlers read it as an object, so a
				// reply shaped like theirs would not yield entries here.
				JsonArrayWrapper dataListJson = jsonObjWrapper.getJSONArray("payload");
				if(dataListJson!=null && dataListJson.length() > 0){
					for(int i = 0;i<dataListJson.length();i++){
						// Elements are read as strings one at a time, so a failure on element i
						// keeps elements 0 to i-1.
						String strData = dataListJson.getString(i);
						dataList.add(strData);
					}
				}
			
		}catch(Exception e){
			// The exception is printed and the partly filled result is returned.
			e.printStackTrace();
		}
		return result;	
	}

}
