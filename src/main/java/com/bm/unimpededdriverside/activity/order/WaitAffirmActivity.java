/*
 * Lists the orders this driver has grabbed that are waiting for confirmation, ten per page, from
 * getYiFaBuDaiQiangHuo with ordersType "2" and ordersStage "2". Pull-down resets the pager and
 * reloads from page one, and pull-up requests the next page. Each response goes into the shared
 * data list that the adapter displays. Tapping a row opens ConfirmedOrdersActivity with that row's
 * order, car and goods ids.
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
import com.bm.unimpededdriverside.adapter.WaitAffirmAdapter;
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

public class WaitAffirmActivity extends BaseActivity implements OnItemClickListener {

    private ListView lv_dqr;
    private WaitAffirmAdapter adapter;
    private Context context;
    /**
     * The same list instance is handed to the adapter. It is cleared on a first-page response and
     * appended to otherwise.
     */
    private ArrayList<XuanZeShenSuDingDanEntity> data = new ArrayList<XuanZeShenSuDingDanEntity>();
    private RefreshViewPD refresh_view;
    private Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_wait_affirm);
        context = this;
        setTitleName("已抢单待确认");
        initView();
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        lv_dqr = findListViewById(R.id.lv_dqr);
        refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
        refresh_view.openPullUp();
        refresh_view.openPullDown();
        refresh_view.setListViewScrollListener(lv_dqr);
        refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

            @Override
            public void onSnapToTop(int distance) {
                // setFirstPage must run before getData so that the last-page check and the page
                // number are taken from the reset pager.
                pager.setFirstPage();
                getData();
            }

            @Override
            public void onSnapToBottom(int distance) {
                getData();
            }

        });
        adapter = new WaitAffirmAdapter(context, data);
        lv_dqr.setAdapter(adapter);
        lv_dqr.setOnItemClickListener(this);
        // The first load runs after the adapter is attached, so done() always has an adapter to
        // update.
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        Intent intent = new Intent(context, ConfirmedOrdersActivity.class);
        // arg2 indexes data directly; no header rows are added to this list, so list positions and
        // data positions match.
        intent.putExtra("ordersId", data.get(arg2).ordersId);
        intent.putExtra("carNameId", data.get(arg2).carNameId);
        intent.putExtra("goodsNameId", data.get(arg2).goodsNameId);
        startActivity(intent);

    }

    private void getData() {
        // When the pager reports the last page, no request is made and only the "没有更多了!" toast
        // appears.
        if (pager.isLastPage()) {
            toast("没有更多了!");
        } else {
            showProgressDialog();
            HashMap<String, String> map = new HashMap<>();

            map.put("ordersType", "2");
            map.put("ordersStage", "2");
            map.put("usersId", App.getInstance().getLoginUser().userId);
            map.put("pageNumber", pager.nextPageToStr());

            OrderCenterService.getInstance().getYiFaBuDaiQiangHuo(map, new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    toast(msg);
                }

                @Override
                public void done(int what, CommonListResult<XuanZeShenSuDingDanEntity> obj) {
                    // nextPage() still names the page just requested, because setCurrentPage only
                    // runs after this check. A page-1 response therefore replaces the list, and
                    // later pages are appended.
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
