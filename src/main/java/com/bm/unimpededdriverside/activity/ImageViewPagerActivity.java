/*
 * Shows a set of image addresses full-size in a swipeable pager, loading each page through the
 * shared ImageLoader with App's list display options. The addresses come from the "images"
 * string-array extra. The starting page comes from the "position" extra and defaults to the first.
 */
package com.bm.unimpededdriverside.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图：images为图片地址(网络地址或file://)，position为打开时显示的位置
 */
public class ImageViewPagerActivity extends BaseActivity {
	private String[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_image_view_pager);
		setTitleName("查看图片");
		images = getIntent().getStringArrayExtra("images");
		// 图片未加载完时调用方会传null
		if (images == null) {
			// An empty array makes getCount return 0, so the pager shows nothing instead of
			// failing.
			images = new String[0];
		}
		ViewPager vp_viewpager = (ViewPager) findViewById(R.id.vp_viewpager);
		vp_viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A fresh ImageView is made for each page the pager asks for, and destroyItem
				// removes it again.
				ImageView iv = new ImageView(ImageViewPagerActivity.this);
				ImageLoader.getInstance().displayImage(images[position], iv,
						App.getInstance().getListViewDisplayImageOptions());
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Called after setAdapter so the pager already knows its page count; for example, position
		// 2 with three images opens on the last one.
		vp_viewpager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}
}
