/*
 * Shows an order's details as four swipeable pages (cargo information, vehicle details,
 * evaluations and transaction history) in a ViewPager tied to four radio buttons whose labels are
 * set in code. The order, vehicle and goods ids, plus the whole order entity, are read from intent
 * extras into public fields before the pages are built. Swiping checks the matching button, and
 * checking a button moves the pager. Because of this, each index from 0 to 3 must mean the same
 * page in both listeners and in list.
 */
package com.bm.unimpededdriverside.activity.order;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.view.ViewCargoInformation;
import com.bm.unimpededdriverside.view.ViewCarsDetails;
import com.bm.unimpededdriverside.view.ViewEvaluationOwners;
import com.bm.unimpededdriverside.view.ViewTransactionHistory;

import java.util.ArrayList;

/**
 * 确认订单
 *
 */
public class ConfirmedOrdersActivity extends BaseActivity {
	private ArrayList<View> list = new ArrayList<View>();
	private ViewPager vp_daishouhuo;
	private RadioGroup rg_top;
	private ViewCargoInformation viewCargoInformation;
	private ViewCarsDetails viewCarsDetails;
	private ViewEvaluationOwners viewEvaluationOwners;
	private ViewTransactionHistory viewTransactionHistory;

	/**
	 * Null when the launching intent omits the matching extra, since getStringExtra returns null
	 * for a missing key.
	 */
	public String ordersId;
	public String carNameId;
	public String goodsNameId;
	public XuanZeShenSuDingDanEntity post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_dingdan_daiqueren_detail);
		ordersId = getIntent().getStringExtra("ordersId");
		carNameId = getIntent().getStringExtra("carNameId");
		goodsNameId = getIntent().getStringExtra("goodsNameId");
		post = (XuanZeShenSuDingDanEntity) getIntent().getSerializableExtra("post");
		initView();
		setTitleName("订单详情");
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		// Labels are assigned before the pages exist; the button order here fixes which label sits
		// over each page index.
		RadioButton rb_first = (RadioButton) findViewById(R.id.rb_first);
		rb_first.setText("货物信息");
		RadioButton rb_two = (RadioButton) findViewById(R.id.rb_two);
		rb_two.setText("车源信息");
		RadioButton rb_three = (RadioButton) findViewById(R.id.rb_three);
		rb_three.setText("他的评价");
		RadioButton rb_four = (RadioButton) findViewById(R.id.rb_four);
		rb_four.setText("交易记录");
		vp_daishouhuo = (ViewPager) findViewById(R.id.vp_daishouhuo);
		rg_top = (RadioGroup) findViewById(R.id.rg_top);

		viewCarsDetails = new ViewCarsDetails(context);
		viewEvaluationOwners = new ViewEvaluationOwners(context);
		viewCargoInformation = new ViewCargoInformation(context);
		viewTransactionHistory = new ViewTransactionHistory(context);

		// Insertion order is the page order: cargo at 0, vehicle at 1, evaluations at 2 and
		// history at 3, matching rb_first through rb_four.
		list.add(viewCargoInformation);
		list.add(viewCarsDetails);
		list.add(viewEvaluationOwners);
		list.add(viewTransactionHistory);

		rg_top.check(R.id.rb_first);
		vp_daishouhuo.setAdapter(new pageAdapter());

		vp_daishouhuo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Maps a swiped-to position back to its button; for position 3 it checks rb_four,
				// and the resulting onCheckedChanged asks for item 3 again, which leaves the pager
				// where it is.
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
				// Case order differs from page order, but each id still maps to its own index, for
				// example rb_three to 2 and rb_four to 3; unknown ids leave the pager unchanged.
				switch (checkedId) {
				case R.id.rb_first:
					vp_daishouhuo.setCurrentItem(0);
					break;
				case R.id.rb_two:
					vp_daishouhuo.setCurrentItem(1);

					break;
				case R.id.rb_four:
					vp_daishouhuo.setCurrentItem(3);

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
	 * Pages are the four views in list; they are never recreated, only added to and removed from
	 * the pager as it needs them.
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
		 * Returns the view itself as the key, which is why isViewFromObject compares with ==;
		 * destroyItem removes that same view so a later instantiateItem can add it again without
		 * it still having a parent.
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
