/*
 * Shows one order's details as four swipeable pages under a row of four tabs: a confirmation view,
 * a sources view, an owner-evaluation view and a transaction-history view. onCreate copies the
 * order ids, a tag and a serialized order entity from the launching intent into public fields and
 * publishes itself through the static instance before building the pages. The pager's page
 * listener and the radio group's check listener mirror each other, so swiping checks the matching
 * tab and checking a tab moves the pager. The adapter hands out the same four prebuilt views and
 * adds or removes them from the pager as it asks, so a page that is recreated gets back the same
 * view object.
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
import com.bm.unimpededdriverside.view.ViewConfirm;
import com.bm.unimpededdriverside.view.ViewEvaluationOwnersTwo;
import com.bm.unimpededdriverside.view.ViewHasPassedDetailsSources;
import com.bm.unimpededdriverside.view.ViewTransactionHistoryTwo;

import java.util.ArrayList;

public class HasPassedDetailsActivity extends BaseActivity {
    private ViewPager vp_daishouhuo;
    private RadioGroup rg_top;
    private ViewEvaluationOwnersTwo viewEvaluationOwners;// 货主评价
    public ViewConfirm viewConfirm;
    private ViewHasPassedDetailsSources viewHasPassedDetailsSources;
    private ViewTransactionHistoryTwo viewTransactionHistory;
    /**
     * Pages in pager order; index i must match the tab that both listeners below pair with page i
     * (rb_first with 0 through rb_four with 3).
     */
    private ArrayList<View> list = new ArrayList<View>();
    /**
     * Holds the most recently created instance until it is destroyed; it is public and static, so
     * code outside this class can read this screen's public fields.
     */
    public static HasPassedDetailsActivity instance;
    public String ordersId;
    public String carNameId;
    public String goodsNameId;
    public String tag = "";
    public XuanZeShenSuDingDanEntity post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_dingdan_daiqueren_detail);
        // Assigned before the intent fields are read and before initView runs, so the instance
        // already holds those fields when the page views are built.
        instance = this;
        ordersId = getIntent().getStringExtra("ordersId");
        carNameId = getIntent().getStringExtra("carNameId");
        goodsNameId = getIntent().getStringExtra("goodsNameId");
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        tag = getIntent().getStringExtra("tag");
        post = (XuanZeShenSuDingDanEntity) getIntent().getSerializableExtra("post");
        initView();
        setTitleName("订单详情");
        MyActivityManager.getInstance();
        // Registers this screen on MyActivityManager's stack, which other screens'
        // popAllActivityExceptOne calls work through.
        MyActivityManager.pushStack(HasPassedDetailsActivity.this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        ((RadioButton) findViewById(R.id.rb_first)).setText("确认");
        ((RadioButton) findViewById(R.id.rb_two)).setText("货源信息");
        ((RadioButton) findViewById(R.id.rb_three)).setText("他的评价");
        ((RadioButton) findViewById(R.id.rb_four)).setText("交易记录");
        vp_daishouhuo = (ViewPager) findViewById(R.id.vp_daishouhuo);
        rg_top = (RadioGroup) findViewById(R.id.rg_top);
        viewHasPassedDetailsSources = new ViewHasPassedDetailsSources(context);
        viewEvaluationOwners = new ViewEvaluationOwnersTwo(context);
        viewConfirm = new ViewConfirm(context);
        viewTransactionHistory = new ViewTransactionHistoryTwo(context);
        list.add(viewConfirm);
        list.add(viewHasPassedDetailsSources);
        list.add(viewEvaluationOwners);
        list.add(viewTransactionHistory);
        // Checked before the check listener is attached, so no onCheckedChanged fires here; the
        // pager starts on page 0 on its own.
        rg_top.check(R.id.rb_first);
        vp_daishouhuo.setAdapter(new pageAdapter());
        vp_daishouhuo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Checking a tab below fires onCheckedChanged, which calls setCurrentItem again
                // with this same index, so the two listeners agree on one position.
                vp_daishouhuo.setCurrentItem(arg0);
                if (arg0 == 0) {
                    rg_top.check(R.id.rb_first);
                }

                if (1 == arg0) {
                    rg_top.check(R.id.rb_two);
                }
                if (2 == arg0) {
                    rg_top.check(R.id.rb_three);
                }
                if (3 == arg0) {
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
        // Reverse direction of the page listener: a tab tap moves the pager, and the resulting
        // onPageSelected re-checks the same tab.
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
     * Works only on the fixed list of views; getCount follows list.size(), so adding a page means
     * adding to list and to both listeners.
     */
    class pageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so a page matches its key
            // by identity.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 将view对象添加到container中
            ((ViewPager) container).addView(list.get(position));
            return list.get(position);
        }

        /**
         * Removes the view from the pager but keeps it in list, so instantiateItem can add the
         * same object back later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 将view对象从container中删除
            ((ViewPager) container).removeView(list.get(position));
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so destroying an older screen
        // leaves a newer instance in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
