/*
 * Device helpers for network state and the app's version name, plus a numeric version comparison.
 */
package com.bm.unimpededdriverside.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {

	/** 是否有网络连接 */
	public static boolean isConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前版本名 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 按段比较版本号 (1.10 比 1.9 新, 1.0 与 1.0.0 相同): 负数、零、正数表示 a 旧于、等于、新于 b */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Non-digits are stripped, and missing or empty segments count as 0, so 2.1b equals
			// 2.1 and 1.0 equals 1.0.0; a segment too long for a long throws
			// NumberFormatException.
			String p = i < x.length ? x[i].replaceAll("\\D", "") : "", q = i < y.length ? y[i].replaceAll("\\D", "") : "";
			// Segments are compared as numbers, so 10 beats 9; the result is only ever -1, 0 or 1.
			int d = Long.compare(p.isEmpty() ? 0 : Long.parseLong(p), q.isEmpty() ? 0 : Long.parseLong(q));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
