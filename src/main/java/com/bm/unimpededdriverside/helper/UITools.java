/*
 * Display-metric helpers for screen width and dp-to-pixel conversion.
 */
package com.bm.unimpededdriverside.helper;

import android.content.Context;

import com.bm.unimpededdriverside.app.App;

public class UITools {

	/** 屏幕宽度(px) */
	public static int getWindowWith(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(float dip) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
		return (int) (dip * App.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}
}
