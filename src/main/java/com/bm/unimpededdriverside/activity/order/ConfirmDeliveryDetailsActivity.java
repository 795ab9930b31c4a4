/*
 * Shows one order as three swipeable pages (a delivery confirmation view, an evaluation view and a
 * transaction history view) held in a ViewPager and kept in step with three radio buttons at the
 * top. The order entity arrives as the "post" extra and is kept in a public field. Swiping updates
 * the checked button, and checking a button moves the pager. onResume reloads the confirmation
 * page each time the screen comes back into view.
 */
package com.bm.unimpededdriverside.activity.order;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.view.ViewConfirmDelivery;
import com.bm.unimpededdriverside.view.ViewEvaluationOwnersFive;
import com.bm.unimpededdriverside.view.ViewTransactionHistoryFive;

import java.util.ArrayList;

/**
 * 
 * 待收货订单
 *
 */
public class ConfirmDeliveryDetailsActivity extends BaseActivity {
	/**
	 * Page views in display order; the view at index i must match the radio button that
	 * onPageSelected checks for i.
	 */
	private ArrayList<View> list = new ArrayList<View>();
	private ViewPager vp_daishouhuo;
	private RadioGroup rg_top;
	private ViewConfirmDelivery viewConfirmDelivery;// 确认收货
	private ViewEvaluationOwnersFive viewEvaluationOwners;// 发货方的评价
	private ViewTransactionHistoryFive viewTransactionHistory;
	/**
	 * Filled from the intent before initView, so it is already set when the page views are
	 * created.
	 */
	public XuanZeShenSuDingDanEntity post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_dingdan_daiqueren_detail_three);
		post = (XuanZeShenSuDingDanEntity) getIntent().getSerializableExtra("post");
		initView();
		setTitleName("订单状态");
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null only before initView has run; after that, the confirmation page reloads its data on
		// every resume.
		if (viewConfirmDelivery != null) {
			viewConfirmDelivery.getData();
		}
	}

	private void initView() {
		vp_daishouhuo = (ViewPager) findViewById(R.id.vp_daishouhuo);
		rg_top = (RadioGroup) findViewById(R.id.rg_top);

		viewConfirmDelivery = new ViewConfirmDelivery(context);
		viewEvaluationOwners = new ViewEvaluationOwnersFive(context);
		viewTransactionHistory = new ViewTransactionHistoryFive(context);

		list.add(viewConfirmDelivery);
		list.add(viewEvaluationOwners);
		list.add(viewTransactionHistory);

		// Checked before the change listener is attached, so this initial check does not move the
		// pager; page 0 is shown anyway.
		rg_top.check(R.id.rb_first);
		vp_daishouhuo.setAdapter(new pageAdapter());

		vp_daishouhuo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				vp_daishouhuo.setCurrentItem(position);
				// Checking a button fires onCheckedChanged, which calls setCurrentItem with the
				// same position; the pager is already there, so the two listeners do not keep
				// bouncing.
				if (position == 0) {
					rg_top.check(R.id.rb_first);
				}
				if (1 == position) {
					rg_top.check(R.id.rb_two);
				}
				if (2 == position) {
					rg_top.check(R.id.rb_three);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		rg_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_first:
					vp_daishouhuo.setCurrentItem(0);
					break;
				case R.id.rb_two:
					vp_daishouhuo.setCurrentItem(1);

					break;
				case R.id.rb_three:
					vp_daishouhuo.setCurrentItem(2);

					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Serves the prebuilt views in list and uses each view itself as its page key, so
	 * isViewFromObject is a plain identity check.
	 */
	class pageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Attaches the stored view and returns it as the key; destroyItem detaches the same view
		 * so it can be attached again when the user swipes back.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}
	}
}
