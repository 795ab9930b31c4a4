/*
 * A ViewPager that ignores all touches: both handlers return false, so swipes never change the
 * page and only setCurrentItem does.
 */
package com.bm.unimpededdriverside.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager, 只能用setCurrentItem翻页
 */
public class ViewPagerNoScroll extends ViewPager {

	public ViewPagerNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerNoScroll(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting also leaves touches to the current page's own children.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
