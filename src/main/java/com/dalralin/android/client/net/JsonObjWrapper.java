/*
 * Wraps an org.json object so that reads by key do not throw. Each getter catches JSONException,
 * logs the key under the tag, and returns a fallback: null for strings, arrays and nested objects,
 * -1 for numbers, and false for booleans. Nested objects come back wrapped again, so chained reads
 * keep the same no-throw behaviour. Arrays come back inside JsonArrayWrapper. The String
 * constructor is the one place that can still throw, when the text is not valid JSON.
 */
package com.dalralin.android.client.net;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjWrapper {
    private static final String TAG = "JsonWrapper";

    /**
     * Every getter reads from this object, so it must be non-null before any of them is called.
     */
    private JSONObject obj;

    public JsonObjWrapper(JSONObject obj) {
        super();
        this.obj = obj;
    }

    public JsonObjWrapper(String json) throws JSONException {
        super();
        obj = new JSONObject(json);
    }

    public String getString(String key) {
        try {
            // isNull is true both for an absent key and for a JSON null, so either case gives null
            // with a warning rather than an error log.
            if (obj.isNull(key)) {
                Log.w(TAG, "'" + key + "' is null");
                return null;
            }
            return obj.getString(key);
        } catch (JSONException e) {
            Log.e(TAG, "getString error key:" + key);
        }
        return null;
    }

    public int getInt(String key) {
        // Because -1 is the fallback, a stored -1 cannot be told apart from a missing or
        // non-numeric value; the same holds for getLong and getDouble.
        int result = -1;
        try {
            result = obj.getInt(key);
        } catch (JSONException e) {
            Log.e(TAG, "getInt error key:" + key);
        }
        return result;
    }

    public long getLong(String key) {
        long result = -1;
        try {
            result = obj.getLong(key);
        } catch (JSONException e) {
            Log.e(TAG, "getLong error key:" + key);
        }
        return result;
    }

    public boolean getBoolean(String key) {
        // Returns false when the key is absent or the value cannot be read as a boolean, the same
        // as for a stored false.
        boolean result = false;
        try {
            result = obj.getBoolean(key);
        } catch (JSONException e) {
            Log.e(TAG, "getBoolean error key:" + key);
        }
        return result;
    }

    public double getDouble(String key) {
        double result = -1;
        try {
            result = obj.getDouble(key);
        } catch (JSONException e) {
            Log.e(TAG, "getDouble error key:" + key);
        }
        return result;
    }

    public JsonArrayWrapper getJSONArray(String key) {
        try {
            // A missing key or a value that is not an array raises JSONException, which leads to
            // the logged null below.
            JSONArray array = obj.getJSONArray(key);
            if (array != null) {
                return new JsonArrayWrapper(array);
            }
        } catch (JSONException e) {
            Log.e(TAG, "getJSONArray error key:" + key);
        }
        return null;
    }

    public JsonObjWrapper getJSONObject(String key) {
        try {
            // A missing key or a non-object value ends in the catch, so callers get null.
            JSONObject object = obj.getJSONObject(key);
            if (object != null)
                return new JsonObjWrapper(object);
        } catch (JSONException e) {
            Log.e(TAG, "getJSONArray error key:" + key);
        }
        return null;
    }

    @Override
    public String toString() {
        // Delegates to the wrapped object, so the output is its compact JSON text.
        return obj.toString();
    }
}
