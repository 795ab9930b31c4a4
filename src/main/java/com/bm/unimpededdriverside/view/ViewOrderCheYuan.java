/*
 * A LinearLayout that only inflates the v_wuliuxinxi layout into itself; it holds no state, loads
 * no data and sets no listeners.
 */
package com.bm.unimpededdriverside.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bm.unimpededdriverside.R;

/**
 * 车源追踪的车源信息页, 内容都在布局里
 */
public class ViewOrderCheYuan extends LinearLayout {

	public ViewOrderCheYuan(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewOrderCheYuan(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.v_wuliuxinxi, this, true);
	}
}
