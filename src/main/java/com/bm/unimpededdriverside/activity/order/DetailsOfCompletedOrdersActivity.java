/*
 * Shows five swipeable pages for an order under a row of radio buttons, and keeps the checked
 * button and the visible page in step both ways. onCreate reads order ids, a flag and a serialized
 * entity from the launching Intent into public fields. It then builds the pages in initView, sets
 * the title and registers the activity with MyActivityManager. Pages are created once and kept in
 * list, and the inner adapter attaches and detaches those same views. rb_first, rb_two, rb_thrid,
 * rb_four and rb_five map to positions 0 through 4.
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
import com.bm.unimpededdriverside.view.ViewCargoInformationSix;
import com.bm.unimpededdriverside.view.ViewCompletedCarSource;
import com.bm.unimpededdriverside.view.ViewEvaluationOwnersSix;
import com.bm.unimpededdriverside.view.ViewOrderCheZhuXinXi;
import com.bm.unimpededdriverside.view.ViewTransactionHistorySix;

import java.util.ArrayList;

/**
 * 
 * 描述: 已完成的订单
 */
public class DetailsOfCompletedOrdersActivity extends BaseActivity {
	private RadioGroup rg_top;
	private ViewCargoInformationSix viewCargoInformation;
	private ViewOrderCheZhuXinXi view_chezhuxinxi;
	private ViewEvaluationOwnersSix viewEvaluationOwners;
	private ViewTransactionHistorySix viewTransactionHistory;
	private ViewPager vp_cheyuan;
	private ArrayList<View> list = new ArrayList<View>();
	private ViewCompletedCarSource viewCompletedCarSource;
	/**
	 * Filled from Intent extras in onCreate. Each one is null when the caller did not supply that
	 * key.
	 */
	public String ordersId, carNameId, goodsNameId, flag;
	/**
	 * Cast from the "post" extra. It stays null if that extra is absent, and a serialized object
	 * of another type throws ClassCastException at the cast.
	 */
	public XuanZeShenSuDingDanEntity post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_dingdan_cheyuan);
		// The extras are read before initView, so these fields are already set when the page views
		// are constructed.
		ordersId = getIntent().getStringExtra("ordersId");
		carNameId = getIntent().getStringExtra("carNameId");
		goodsNameId = getIntent().getStringExtra("goodsNameId");
		flag = getIntent().getStringExtra("flag");
		post = (XuanZeShenSuDingDanEntity) getIntent().getSerializableExtra(
				"post");
		initView();
		setTitleName("订单状态");
		MyActivityManager.getInstance().pushStack(this);

	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		vp_cheyuan = (ViewPager) findViewById(R.id.vp_cheyuan);
		rg_top = (RadioGroup) findViewById(R.id.rg_top);

		view_chezhuxinxi = new ViewOrderCheZhuXinXi(context);
		viewCompletedCarSource = new ViewCompletedCarSource(context);
		viewEvaluationOwners = new ViewEvaluationOwnersSix(context);
		viewCargoInformation = new ViewCargoInformationSix(context);
		viewTransactionHistory = new ViewTransactionHistorySix(context);
		// The add order fixes each page position: car source 0, cargo 1, owner info 2, evaluation
		// 3, history 4. Both listeners rely on this order.
		list.add(viewCompletedCarSource);
		list.add(viewCargoInformation);
		list.add(view_chezhuxinxi);
		list.add(viewEvaluationOwners);
		list.add(viewTransactionHistory);

		// This is checked before the checked-change listener exists, so it only marks the first
		// tab and triggers no page change.
		rg_top.check(R.id.rb_first);
		vp_cheyuan.setAdapter(new pageAdapter());
		vp_cheyuan.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Swiping to index 4 checks rb_five. Its listener then requests page 4, which is
				// already current, so the two controls agree.
				vp_cheyuan.setCurrentItem(position);
				if (position == 0) {
					rg_top.check(R.id.rb_first);
				}
				if (1 == position) {
					rg_top.check(R.id.rb_two);
				}
				if (2 == position) {
					rg_top.check(R.id.rb_thrid);
				}
				if (3 == position) {
					rg_top.check(R.id.rb_four);
				}
				if (4 == position) {
					rg_top.check(R.id.rb_five);
				}
			}
		});

		rg_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id outside the five buttons falls to default and leaves the page unchanged.
				switch (checkedId) {
				case R.id.rb_first:
					vp_cheyuan.setCurrentItem(0);
					break;
				case R.id.rb_two:
					vp_cheyuan.setCurrentItem(1);
					break;
				case R.id.rb_thrid:
					vp_cheyuan.setCurrentItem(2);
					break;
				case R.id.rb_four:
					vp_cheyuan.setCurrentItem(3);
					break;
				case R.id.rb_five:
					vp_cheyuan.setCurrentItem(4);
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
			// The page count follows list, so a sixth page needs a list entry plus matching cases
			// in both listeners.
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Items are the views themselves, so identity decides whether a page belongs to a
			// view.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			// The prebuilt view for this position is attached and also serves as its key object.
			return list.get(position);
		}

		/**
		 * This removes the view from the pager but keeps it in list, so the same instance returns
		 * on the next instantiateItem.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}
	}

}
