/*
 * Shows four swipeable pages under a row of radio buttons, and keeps the checked button and the
 * visible page in step both ways. onCreate sets the layout, builds the pages in initView, sets the
 * title and registers the activity with MyActivityManager. The pages are created once and held in
 * list, and the inner adapter hands them to the ViewPager. The list index is the page position,
 * and rb_first through rb_four map to positions 0 through 3.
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
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.view.ViewEvaluationOwners;
import com.bm.unimpededdriverside.view.ViewOrderCheZhuXinXi;
import com.bm.unimpededdriverside.view.ViewOrderDetailsConfirmed;
import com.bm.unimpededdriverside.view.ViewTransactionHistory;

import java.util.ArrayList;

/**
 * 
 * 描述:等待确认页面
 */
public class DaiQueRenDetailActivity extends BaseActivity {
	private RadioGroup rg_top;
	private ViewOrderDetailsConfirmed viewOrderDetailsConfirmed;
	private ViewOrderCheZhuXinXi view_chezhuxinxi;
	private ViewEvaluationOwners viewEvaluationOwners;
	private ViewTransactionHistory viewTransactionHistory;
	private ViewPager vp_daishouhuo;
	/**
	 * Page views in display order. An index here is the ViewPager position, and it must match the
	 * button mapping in both listeners.
	 */
	private ArrayList<View> list = new ArrayList<View>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView(R.layout.ac_dingdan_daiqueren_detail);
		initView();
		setTitleName("物流追踪");
		MyActivityManager.getInstance().pushStack(this);

	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		vp_daishouhuo = (ViewPager) findViewById(R.id.vp_daishouhuo);
		rg_top = (RadioGroup) findViewById(R.id.rg_top);

		view_chezhuxinxi = new ViewOrderCheZhuXinXi(context);
		viewEvaluationOwners = new ViewEvaluationOwners(context);
		viewOrderDetailsConfirmed = new ViewOrderDetailsConfirmed(context);
		viewTransactionHistory = new ViewTransactionHistory(context);
		list.add(viewOrderDetailsConfirmed);
		list.add(view_chezhuxinxi);
		list.add(viewEvaluationOwners);
		list.add(viewTransactionHistory);

		// This runs before the checked-change listener is attached, so the starting state does not
		// fire onCheckedChanged. Position 0 is also the pager's default page.
		rg_top.check(R.id.rb_first);
		vp_daishouhuo.setAdapter(new pageAdapter());
		vp_daishouhuo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Selecting a page, for example swiping to index 2, checks rb_three. That fires
				// onCheckedChanged, which asks again for page 2, the page already showing.
				vp_daishouhuo.setCurrentItem(position);
				if (position == 0) {
					rg_top.check(R.id.rb_first);
				}
				if (1 == position) {
					rg_top.check(R.id.rb_two);
				}
				if (2 == position) {
					rg_top.check(R.id.rb_three);
				}
				if (3 == position) {
					rg_top.check(R.id.rb_four);
				}
			}
		});

		rg_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids other than the four buttons leave the page unchanged.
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
				case R.id.rb_four:
					vp_daishouhuo.setCurrentItem(3);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 管理ViewPager
	 * 
	 */
	class pageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows list, so a new tab needs a view in list plus a case in both
			// listeners.
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Items are the page views themselves, so an identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			 ((ViewPager) container).addView(list.get(position));
			// The same prebuilt instance is attached and returned each time. No view is created
			// per position.
			return list.get(position);
		}

		/**
		 * This only detaches the view. It stays in list and is reattached when the pager returns
		 * to that position.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			 ((ViewPager) container).removeView(list.get(position));
		}
	}

}
