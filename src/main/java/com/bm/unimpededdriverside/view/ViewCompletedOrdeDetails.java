/*
 * Each constructor inflates the completed-order layout into this view; no data is bound, so it
 * shows only that layout's content.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bm.unimpededdriverside.R;

public class ViewCompletedOrdeDetails extends LinearLayout {

	
	@SuppressLint("NewApi")
	public ViewCompletedOrdeDetails(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ViewCompletedOrdeDetails(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewCompletedOrdeDetails(Context context) {
		super(context);
		init();
	}
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.vw_completed_orde_details, this,true);
		initView();
	}
	/**
	 * Empty: no child views are looked up or filled.
	 */
	private void initView(){
		
	}
}
