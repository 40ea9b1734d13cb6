/*
 * Handlers loop from 0 to length() and call getString or getJSONObject for each index, with no try
 * block of their own. toString gives the raw text back.
 */
package com.dalralin.android.client.net;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a JSONArray the way JsonObjWrapper wraps a JSONObject: lookups never throw JSONException;
 * each getter logs and returns null instead.
 */
public class JsonArrayWrapper {
    private static final String TAG = "JsonWrapper";

    private JSONArray array;

    public JsonArrayWrapper(JSONArray array) {
        super();
        // The given array is kept as it is, so later changes to it show through the wrapper.
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    public String getString(int index) {
        try {
            // A JSON null reads as null, like JsonObjWrapper.getString.
            if (array.isNull(index)) {
                Log.w(TAG, "'" + index + "' is null");
                return null;
            }
            // For a non-string element org.json gives its text, e.g. 5 becomes "5".
            return array.getString(index);
        } catch (JSONException e) {
            Log.e(TAG, "getString error index:" + index);
        }
        return null;
    }

    public JsonObjWrapper getJSONObject(int index) {
        try {
            // An index out of range, or an element that is not an object, throws here and becomes
            // null below, so callers must check the result.
            JSONObject object = array.getJSONObject(index);
            if (object != null)
                return new JsonObjWrapper(object);
        } catch (JSONException e) {
            Log.e(TAG, "getJSONObject error index:" + index);
        }
        return null;
    }

    /**
     * The array's JSON text, which handlers hand to Gson.
     */
    @Override
    public String toString() {
        return array.toString();
    }
}
