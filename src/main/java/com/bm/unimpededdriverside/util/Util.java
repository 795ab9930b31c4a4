/*
 * Static helpers for date and number formatting, dialing, WebView content, keyboard focus, a
 * device id, and checks on mobile numbers, ID card numbers and Chinese names.
 */
package com.bm.unimpededdriverside.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class Util {

	/** 日期字符串换格式, 如 yyyyMMddHHmmss 转为 yyyy.MM.dd */
	public static String toString(String date, String inFormat, String outFormat) throws ParseException {
		// Both formats use the default locale; a date that does not match inFormat throws
		// ParseException to the caller.
		return new SimpleDateFormat(outFormat).format(new SimpleDateFormat(inFormat).parse(date));
	}

	/** 按格式显示数字, 如 "0.00" */
	public static String toNumber(String pattern, double value) {
		return new DecimalFormat(pattern).format(value);
	}

	/** 拨打电话 */
	public static void call(Context context, String phone) {
		// ACTION_CALL dials at once instead of opening the dialer, which Android allows only with
		// the CALL_PHONE permission.
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	/** 本地图片显示参数, 不缓存(同一路径的图片会被替换) */
	public static DisplayImageOptions imageLoderAppInit() {
		return new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
				.build();
	}

	/** WebView 显示 HTML 文本 */
	public static void initViewWebData(WebView wv, String html) {
		wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/** 两个日期相差的天数 (end - start) */
	public static int twoDateDistance(Date start, Date end) {
		// Counts whole 24-hour spans, truncated toward zero: 36 hours apart gives 1, and an end
		// before start gives zero or a negative number.
		return (int) ((end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000));
	}

	/** 输入框获取焦点并弹出键盘 */
	public static void setEditTextView(EditText et, Context context) {
		et.requestFocus();
		et.setSelection(et.getText().length());
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
	}

	public static boolean isMobileNO(String mobile) {
		// Eleven digits: a 1, then 3 to 9, then nine more; null gives false.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 设备标识, 取不到 ANDROID_ID 时生成一个并保存 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID wins when present; otherwise the stored id is used, and only a null stored
		// value makes a new one, so later calls return the same id.
		if (TextUtils.isEmpty(id)) {
			id = SharedPreferencesHelper.getString("deviceId");
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				SharedPreferencesHelper.saveString("deviceId", id);
			}
		}
		return id;
	}

	/** 身份证号: 15位数字, 或18位(末位校验码) */
	public static boolean checkIdCard(String id) {
		if (id == null) {
			return false;
		}
		if (id.matches("^\\d{15}$")) {
			return true;
		}
		if (!id.matches("^\\d{17}[\\dXx]$")) {
			return false;
		}
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * w[i];
		}
		// The weighted sum of the first 17 digits, mod 11, indexes this string and is compared
		// with the last char ignoring case; e.g. a sum of 24 gives index 2, so the last char must
		// be X or x.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** 是否全为中文 */
	public static boolean checkNameChese(String name) {
		return name != null && name.matches("^[\\u4e00-\\u9fa5]+$");
	}
}
