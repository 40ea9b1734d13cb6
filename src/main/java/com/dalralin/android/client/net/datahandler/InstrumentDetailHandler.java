/*
 * Parses the detail reply for a single item into an InstrumentDetail. Top-level code and
 * description are read first. The payload object then supplies the many scalar fields, a specs
 * object converted into a string map, and a prices array converted into PricePackage entries. The
 * payload text is also logged at error level under the tag "images". Any exception inside the
 * parsing block is printed, and the object is returned with whatever fields were set before it.
 */
package com.dalralin.android.client.net.datahandler;

import android.util.Log;

import com.dalralin.android.client.bean.InstrumentDetail;
import com.dalralin.android.client.bean.PricePackage;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InstrumentDetailHandler extends BaseResponseHandler<InstrumentDetail> {

	@Override
	public InstrumentDetail resolveResponse(ResponseWrapper myWrapper) {

		String json = parseText(myWrapper);

		InstrumentDetail result =  new InstrumentDetail();

		try {
			JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
			result.setDescription(jsonObjWrapper.getString("description"));
			result.setCode(jsonObjWrapper.getInt("code"));
			// If reading payload as a string throws, the exception is caught below and none of the
			// payload fields are set.
			Log.e("images", jsonObjWrapper.getString("payload"));
			JsonObjWrapper jsonObjResult = jsonObjWrapper.getJSONObject("payload");
			if (jsonObjResult != null) {
				result.setGoodIds(jsonObjResult.getLong("goodsId"));
				result.setImages(jsonObjResult.getString("images"));
				result.setName(jsonObjResult.getString("name"));
				result.setType(jsonObjResult.getString("type"));
				result.setStatus(jsonObjResult.getInt("status"));
				result.setScore(jsonObjResult.getString("score"));
				result.setModel(jsonObjResult.getString("model"));
				result.setMaker(jsonObjResult.getString("maker"));
				result.setMadeDate(jsonObjResult.getString("madeDate"));
				result.setTecParam(jsonObjResult.getString("tecParam"));
				result.setCareState(jsonObjResult.getString("careState"));
				result.setUseField(jsonObjResult.getString("useField"));
				result.setUseScop(jsonObjResult.getString("useScop"));
				result.setBuyDate(jsonObjResult.getString("buyDate"));
				// The payload's description overwrites the top-level description set above, so the
				// final value comes from the payload whenever this line runs.
				result.setDescription(jsonObjResult.getString("description"));
				result.setOrgName(jsonObjResult.getString("orgName"));
				result.setOrgId(jsonObjResult.getLong("orgId"));
				result.setLocation(jsonObjResult.getString("location"));
				result.setUserName(jsonObjResult.getString("userNickname"));
				result.setUserId(jsonObjResult.getLong("userId"));
				result.setAvatar(jsonObjResult.getString("avatar"));
				// The reply key is spelled favorite while the setter uses favourite, and this line
				// is the only link between the two.
				result.setFavourite(jsonObjResult.getBoolean("favorite"));
				result.setPrice(jsonObjResult.getString("price"));
				result.setAptitude(jsonObjResult.getString("aptitude"));
				result.setUpDateTime(jsonObjResult.getString("updateTime"));
				result.setServeField(jsonObjResult.getString("serveField"));
				result.setStandard(jsonObjResult.getString("standard"));
				result.setDevice(jsonObjResult.getString("device"));
				result.setPeriod(jsonObjResult.getString("period"));
				result.setKeyword(jsonObjResult.getString("keyword"));
				result.setTestGroup(jsonObjResult.getString("testGroup"));
				result.setTestMethod(jsonObjResult.getString("testMethod"));
				result.setOther(jsonObjResult.getString("other"));
				result.setBaseTypeId(jsonObjResult.getLong("baseTypeId"));
				result.setSampleNeed(jsonObjResult.getString("sampleNeed"));
				result.setFeature(jsonObjResult.getString("feature"));
				result.setContactName(jsonObjResult.getString("contactName"));
				result.setContactEmail(jsonObjResult.getString("contactEmail"));
				result.setContactPhone(jsonObjResult.getString("contactPhone"));

				Gson gson = new Gson();
				JsonObjWrapper specsJson = jsonObjResult.getJSONObject("specs");
				if (specsJson != null) {
					// Gson converts the specs object, through its string form, into a
					// Map<String,String> keyed by that object's own keys. With no specs object,
					// the specs field is left unset.
					Map<String,String> specsMap = gson.fromJson(specsJson.toString(), new TypeToken<Map<String,String>>() {}.getType());
					System.out.println(specsMap);
					result.setSpecs(specsMap);
				}
				// The price list is attached only when a prices array exists. An empty array
				// yields an empty list, while a missing one leaves pricePackages unset.
				List<PricePackage> packagePrice = new ArrayList<PricePackage>();
				JsonArrayWrapper jsonArrayPrice = jsonObjResult.getJSONArray("prices");
				if (jsonArrayPrice!=null) {
					for (int i = 0; i < jsonArrayPrice.length(); i++) {
						JsonObjWrapper jsonObjectPricePackage = jsonArrayPrice.getJSONObject(i);
						PricePackage pricePackage =  new PricePackage();
						// priceId and unitPrice are read as strings here, unlike goodsId and orgId
						// above, which are read as longs.
						pricePackage.setPriceId(jsonObjectPricePackage.getString("priceId"));
						pricePackage.setName(jsonObjectPricePackage.getString("name"));
						pricePackage.setUnitPrice(jsonObjectPricePackage.getString("unitPrice"));
						pricePackage.setUnit(jsonObjectPricePackage.getString("unit"));
						pricePackage.setDescription(jsonObjectPricePackage.getString("description"));
						packagePrice.add(pricePackage);
					}
					result.setPricePackages(packagePrice);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
