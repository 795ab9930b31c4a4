/*
 * Inflates the confirmed-order details layout into this LinearLayout. Every constructor goes
 * through init, and initView binds nothing, so the view shows only what the layout itself
 * contains.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bm.unimpededdriverside.R;

public class ViewOrderDetailsConfirmed extends LinearLayout
{
	@SuppressLint("NewApi")
	public ViewOrderDetailsConfirmed(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	public ViewOrderDetailsConfirmed(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ViewOrderDetailsConfirmed(Context context) {
		super(context);
		init();
	}
	private void init(){
		// attachToRoot is true, so the layout's views become direct children of this view.
		LayoutInflater.from(getContext()).inflate(R.layout.vw_order_details_confirmed, this, true);
		initView();
	}
	private void initView(){
		
	}
}
