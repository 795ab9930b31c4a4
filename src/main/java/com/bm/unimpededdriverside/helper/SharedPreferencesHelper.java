/*
 * Static wrappers over one private preferences file, fetched through the App singleton on every
 * call, so they only work after App.onCreate has run; objects are stored as Gson JSON strings.
 */
package com.bm.unimpededdriverside.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bm.unimpededdriverside.app.App;
import com.google.gson.Gson;

/**
 * 本地存储, 全部放在一个 SharedPreferences 文件中
 */
public class SharedPreferencesHelper {
	private static final String NAME = "unimpeded_driver";

	private static SharedPreferences sp() {
		return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveBoolean(String key, boolean value) {
		// commit writes synchronously on the calling thread, and its success flag is not passed
		// back to the caller.
		sp().edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key) {
		return sp().getBoolean(key, false);
	}

	/** 推送开关, 未设置时默认开启 */
	public static boolean getBooleanForTS(String key) {
		return sp().getBoolean(key, true);
	}

	public static void saveString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	public static String getString(String key) {
		return sp().getString(key, null);
	}

	public static void remove(String key) {
		sp().edit().remove(key).commit();
	}

	public static boolean contain(String key) {
		return sp().contains(key);
	}

	public static void saveJSON(String key, Object obj) {
		// Gson turns a null object into the text null, which getJSON reads back as null.
		saveString(key, new Gson().toJson(obj));
	}

	public static <T> T getJSON(String key, Class<T> cls) {
		String json = getString(key);
		// A missing key gives null without any parsing.
		return json == null ? null : new Gson().fromJson(json, cls);
	}
}
