/*
 * Order picker for the appeal screen. It pages through getWaitShouHuo (ordersType "2", ten per
 * page) and hands the tapped order back to its caller. ShenSuActivity starts it for a result and
 * reads the entity under "xuanZeShenSuDingDanEntity" when the result code is 20. Pull-down reloads
 * from page one and pull-up appends the next page; both fill the shared data list shown by the
 * adapter.
 */
package com.bm.unimpededdriverside.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.adapter.XuanZeShenSuDingDanAdapter;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.helper.Pager;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;

public class XuanZeShenSuDingDanActivity extends BaseActivity {

    private ListView lv_person_deal;
    private XuanZeShenSuDingDanAdapter adapter;
    private Context context;
    private ArrayList<XuanZeShenSuDingDanEntity> data = new ArrayList<XuanZeShenSuDingDanEntity>();
    private RefreshViewPD refresh_view;
    private Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_xuan_ze_shen_su_ding_dan);
        context = this;
        setTitleName("选择申诉订单");
        initView();
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        lv_person_deal = findListViewById(R.id.lv_person_deal);
        refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
        refresh_view.openPullUp();
        refresh_view.openPullDown();
        refresh_view.setListViewScrollListener(lv_person_deal);
        refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

            @Override
            public void onSnapToTop(int distance) {
                // The pager is reset before getData so that a refresh is checked against page one,
                // not the last page reached.
                pager.setFirstPage();
                getData();
            }

            @Override
            public void onSnapToBottom(int distance) {
                getData();
            }

        });

        lv_person_deal.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                Intent intent = new Intent();
                // The whole entity is sent as a Serializable extra, the same type the caller casts
                // it back to.
                intent.putExtra("xuanZeShenSuDingDanEntity", data.get(arg2));
                // 20 is the code ShenSuActivity checks. Leaving with the back button finishes
                // without a result, so the caller keeps its earlier order.
                setResult(20, intent);
                finish();
            }
        });

        adapter = new XuanZeShenSuDingDanAdapter(context, data, "1");
        lv_person_deal.setAdapter(adapter);
        // The first load runs after the adapter is set, so the response has a list to show.
        getData();
    }

    private void getData() {
        // Once the pager reports the last page, pull-up gives only the toast and sends no request.
        if (pager.isLastPage()) {
            toast("没有更多了!");
        } else {
            showProgressDialog();
            HashMap<String, String> map = new HashMap<>();

            map.put("usersId", App.getInstance().getLoginUser().userId);
            map.put("pageNumber", pager.nextPageToStr());
            map.put("ordersType", "2");

            OrderCenterService.getInstance().getWaitShouHuo(map, new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    toast(msg);
                }

                @Override
                public void done(int what, CommonListResult<XuanZeShenSuDingDanEntity> obj) {
                    // nextPage() still points at the page just requested, so a page-1 result
                    // replaces the list and later pages are appended.
                    if (pager.nextPage() == 1) {
                        data.clear();
                    }
                    data.addAll(obj.data);

                    // Moves the pager to the page just loaded and passes the number of rows
                    // received with it.
                    pager.setCurrentPage(pager.nextPage(), obj.data.size());
                    adapter.setData(data);
                    hideProgressDialog();
                }
            });

        }
    }
}
