/*
 * Shows a one-time swipeable intro of three pre-inflated pages and leaves for MainAc from a button
 * on the last page. onCreate inflates the pages into views and wires the last page's go button. It
 * then hands that list to an inline PagerAdapter, which attaches and detaches those exact View
 * objects as the pager asks.
 */
package com.bm.unimpededdriverside;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bm.unimpededdriverside.activity.MainAc;

import java.util.ArrayList;

/**
 * 引导页(首次运行)
 */
public class GuideActivity extends Activity {
	/**
	 * Pages are inflated once and reused, so instantiateItem and destroyItem move the same
	 * instances in and out of the container.
	 */
	private ArrayList<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		views.add(View.inflate(this, R.layout.guide_view02, null));
		views.add(View.inflate(this, R.layout.guide_view03, null));
		View last = View.inflate(this, R.layout.guide_view04, null);
		views.add(last);
		// 最后一页的按钮进入主界面
		last.findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, MainAc.class));
				// Finishing removes the guide from the back stack, so pressing back in MainAc does
				// not come back here.
				finish();
			}
		});
		ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Identity comparison works because instantiateItem returns the page View itself
				// as its key.
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
		});
	}
}
