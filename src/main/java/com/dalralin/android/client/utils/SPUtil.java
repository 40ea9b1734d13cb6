/*
 * Wraps one private SharedPreferences file behind a per-application singleton. Typed getters and
 * setters pass straight through, and every write uses apply: the in-memory value is visible at
 * once while the disk write happens later. putObj and getObj add Java serialisation, encoded as
 * Base64 text, so whole objects can be kept under a string key.
 */
package com.dalralin.android.client.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences工具
 */
public class SPUtil {
	private static final String SP_NAME = "renren_config";
	private static SPUtil instance;
	private Context appContext;
	private SharedPreferences sp;

	private SPUtil(Context appContext) {
		this.appContext = appContext;
		sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/** One instance per application (a new application, e.g. in a new test, gets a new one). */
	public static synchronized SPUtil getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Contexts are compared by identity, so the instance is rebuilt when the application
		// object changes and never keeps reading an earlier application's preferences.
		if (instance == null || instance.appContext != appContext) {
			instance = new SPUtil(appContext);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	/** A null value removes the key. */
	public void putString(String key, String value) {
		if (value == null) {
			sp.edit().remove(key).apply();
		} else {
			sp.edit().putString(key, value).apply();
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		sp.edit().putLong(key, value).apply();
	}

	/**
	 * Stores a Serializable object as Base64 of its serialized form; null removes the key.
	 */
	public void putObj(String key, Object obj) {
		if (obj == null) {
			sp.edit().remove(key).apply();
			return;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			// If the object or anything it references is not Serializable, writeObject throws. The
			// error is only printed, and the previous value under key stays.
			sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a fresh copy of the stored object, or defValue when the key is absent or the stored
	 * data cannot be read back.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getObj(String key, T defValue) {
		String data = sp.getString(key, null);
		if (data == null) {
			return defValue;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(data, Base64.DEFAULT)));
			Object obj = ois.readObject();
			ois.close();
			// The cast to T is unchecked because of erasure, so a stored object of another type is
			// not caught here. The ClassCastException appears at the caller's assignment instead.
			return (T) obj;
		} catch (Exception e) {
			e.printStackTrace();
			return defValue;
		}
	}
}
