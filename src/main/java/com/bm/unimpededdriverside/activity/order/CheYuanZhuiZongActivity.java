/*
 * Tracks a source vehicle across five pages held in a ViewPager, with a RadioGroup acting as the
 * tab bar. initView creates the five custom views, stores them in list in page order, and installs
 * pageAdapter to serve them. Two listeners keep the tabs and pages in step both ways. A swipe
 * checks the matching radio button, and a tapped radio button moves the pager to its index.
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
import com.bm.unimpededdriverside.view.ViewCarsDetails;
import com.bm.unimpededdriverside.view.ViewEvaluationOwners;
import com.bm.unimpededdriverside.view.ViewOrderCheYuan;
import com.bm.unimpededdriverside.view.ViewOrderCheZhuXinXi;
import com.bm.unimpededdriverside.view.ViewTransactionHistory;

import java.util.ArrayList;

/**
 * 类：车源追踪
 */
public class CheYuanZhuiZongActivity extends BaseActivity {
    private ViewPager vp_cheyuan;
    /**
     * Page order is list order: 0 ViewOrderCheYuan, 1 ViewCarsDetails, 2 ViewOrderCheZhuXinXi, 3
     * ViewEvaluationOwners, 4 ViewTransactionHistory. The rb_first to rb_five mappings in both
     * listeners assume this order.
     */
    private ArrayList<View> list = new ArrayList<View>();
    private RadioGroup rg_top;
    private ViewOrderCheYuan view_cheyuanxinxi;
    private ViewOrderCheZhuXinXi view_chezhuxinxi;
    private ViewCarsDetails viewCarsDetails;
    private ViewTransactionHistory viewTransactionHistory;
    private ViewEvaluationOwners viewEvaluationOwners;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_dingdan_cheyuan);
        initView();
        setTitleName("物流追踪");
        MyActivityManager.getInstance();
        MyActivityManager.pushStack(this);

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
        view_cheyuanxinxi = new ViewOrderCheYuan(context);
        viewEvaluationOwners = new ViewEvaluationOwners(context);
        viewCarsDetails = new ViewCarsDetails(context);
        viewTransactionHistory = new ViewTransactionHistory(context);
        // Adding the views in a different order would show different pages under the same tabs.
        list.add(view_cheyuanxinxi);
        list.add(viewCarsDetails);
        list.add(view_chezhuxinxi);
        list.add(viewEvaluationOwners);
        list.add(viewTransactionHistory);
        // Checked before the radio listener is registered, so this only sets the tab state; the
        // pager starts on page 0 anyway.
        rg_top.check(R.id.rb_first);
        // The adapter reads list directly, so list must be filled before this call.
        vp_cheyuan.setAdapter(new pageAdapter());
        vp_cheyuan.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                vp_cheyuan.setCurrentItem(position);
                if (position == 0) {
                    // Checking a button fires the radio listener, which calls setCurrentItem with
                    // the page already shown. Because the position is unchanged, the two listeners
                    // do not keep re-triggering each other.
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

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rg_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not in the five cases leave the pager where it is.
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
     * Each view is created once and reused. instantiateItem adds the list entry to the pager and
     * returns the view itself as the page key, which is why isViewFromObject can compare by
     * identity. destroyItem only detaches the view from the container, so it remains in list and
     * can be added again later.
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
