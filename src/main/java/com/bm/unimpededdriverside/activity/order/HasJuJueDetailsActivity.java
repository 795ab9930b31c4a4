/*
 * Shows a three-page status screen for an order, filled from the ordersId, carNameId, goodsNameId
 * and post intent extras, and opens ShenSuActivity from the right title button. initView builds
 * the three page views once and keeps them in list, and pageAdapter adds and removes those same
 * instances as the ViewPager needs them. A RadioGroup of three buttons and the pager stay in step
 * both ways: selecting a page checks its button, and checking a button moves the pager.
 */
package com.bm.unimpededdriverside.activity.order;

import android.content.Intent;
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
import com.bm.unimpededdriverside.view.ViewEvaluationOwnersTwoJJ;
import com.bm.unimpededdriverside.view.ViewHasJuJue;
import com.bm.unimpededdriverside.view.ViewTransactionHistoryTwoJJ;

import java.util.ArrayList;

/**
 * 被拒绝订单详情页面
 * 
 * */

public class HasJuJueDetailsActivity extends BaseActivity {
	private RadioGroup rg_top;
	private RadioButton rb_first;
	private ViewPager vp_daishouhuo;
	private ViewHasJuJue viewHasJuJue;
	private ViewEvaluationOwnersTwoJJ viewEvaluationOwners;
	private ViewTransactionHistoryTwoJJ viewTransactionHistory;
	private ArrayList<View> list = new ArrayList<View>();
	/**
	 * Public fields filled from the intent in onCreate, before initView builds the page views.
	 */
	public String goodsNameId;
	public String carNameId;
	public String ordersId;
	public XuanZeShenSuDingDanEntity post;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_dingdan_daiqueren_detail_three);
		ordersId = this.getIntent().getStringExtra("ordersId");
		carNameId=this.getIntent().getStringExtra("carNameId");
		goodsNameId=this.getIntent().getStringExtra("goodsNameId");
		// A missing extra leaves post null, and clickRight forwards it unchanged.
		post=(XuanZeShenSuDingDanEntity) this.getIntent().getSerializableExtra("post");
		initView();
		setTitleName("订单状态");
		MyActivityManager.getInstance();
		MyActivityManager.pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	@Override
	public void clickRight() {
		// Passes tag "1" and the post entity to ShenSuActivity; this screen stays open underneath
		// it.
		Intent intent=new Intent(context,ShenSuActivity.class);
		intent.putExtra("tag", "1");
		intent.putExtra("post", post);
		startActivity(intent);
		super.clickRight();
	}

	private void initView() {
		vp_daishouhuo = (ViewPager) findViewById(R.id.vp_daishouhuo);
		rb_first = (RadioButton) findViewById(R.id.rb_first);
		rg_top = (RadioGroup) findViewById(R.id.rg_top);

		viewHasJuJue = new ViewHasJuJue(context);
		viewEvaluationOwners = new ViewEvaluationOwnersTwoJJ(context);
		viewTransactionHistory = new ViewTransactionHistoryTwoJJ(context);
		list.add(viewHasJuJue);
		list.add(viewEvaluationOwners);
		list.add(viewTransactionHistory);

		// The first button is checked before the change listener is attached, so this check does
		// not call setCurrentItem; the pager starts on page 0 anyway.
		rg_top.check(R.id.rb_first);

		vp_daishouhuo.setAdapter(new pageAdapter());
		vp_daishouhuo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The button check below fires onCheckedChanged, which asks for this same index,
				// so the exchange between the two listeners ends there.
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
				// Maps each button to a page index from 0 to 2; any other id is ignored.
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
	 * Serves the prebuilt views in list, and getCount follows its size, so the three radio buttons
	 * match the three pages.
	 */
	class pageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}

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
