/*
 * Logistics-tracking list screen. On creation the list is filled with ten default-constructed
 * OrderWuLiuEntity rows and no service is called. Tapping any row opens CheYuanZhuiZongActivity
 * with no extras. Pull-down only resets the pager, and pull-up does nothing.
 */
package com.bm.unimpededdriverside.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.adapter.OrderWuLiuAdapter;
import com.bm.unimpededdriverside.entity.OrderWuLiuEntity;
import com.bm.unimpededdriverside.helper.Pager;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.widget.RefreshViewPD;

import java.util.ArrayList;

public class WuLiuZhuiZhuiZongActivity extends BaseActivity implements OnItemClickListener {

    private ListView lv_dingdan_wuliu;
    private OrderWuLiuAdapter adapter;
    private ArrayList<OrderWuLiuEntity> data = new ArrayList<OrderWuLiuEntity>();
    private RefreshViewPD refresh_view;
    /**
     * It is reset on pull-down but not read anywhere else in this class.
     */
    private Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_dingdan_wuliu);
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
        lv_dingdan_wuliu = findListViewById(R.id.lv_dingdan_wuliu);
        refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
        refresh_view.openPullUp();
        refresh_view.openPullDown();
        refresh_view.setListViewScrollListener(lv_dingdan_wuliu);
        refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

            @Override
            public void onSnapToTop(int distance) {
                pager.setFirstPage();
            }

            @Override
            public void onSnapToBottom(int distance) {
            }

        });
        // Each row is a fresh OrderWuLiuEntity with no fields set here, so the adapter shows
        // whatever those defaults produce.
        for (int i = 0; i < 10; i++) {
            data.add(new OrderWuLiuEntity());
        }
        // context is not declared in this class, so this is the inherited field.
        adapter = new OrderWuLiuAdapter(context, data);
        lv_dingdan_wuliu.setAdapter(adapter);
        lv_dingdan_wuliu.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // The tapped position is not passed on, so every row opens the same screen.
        Intent intent = new Intent(context, CheYuanZhuiZongActivity.class);
        startActivity(intent);

    }
}
