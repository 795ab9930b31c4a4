// A replacement for the outside push SDK's PushManager, written for this project: no remote
// service here, it only keeps the on/off state the app sets.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private static boolean working;

	/**
	 * The arguments are ignored here; the Baidu SDK binds to its push service with the key.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		working = true;
	}

	public static void stopWork(Context context) {
		working = false;
	}

	public static boolean isPushEnabled(Context context) {
		return working;
	}
}
