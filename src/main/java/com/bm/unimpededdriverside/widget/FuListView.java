/*
 * Adds nothing to MyListView, so it too measures to the full height of all its rows inside a
 * scrolling parent.
 */
package com.bm.unimpededdriverside.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.unimpededdriverside.view.MyListView;

/**
 * 放在ScrollView里的ListView, 显示全部行
 */
public class FuListView extends MyListView {

	public FuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FuListView(Context context) {
		super(context);
	}
}
