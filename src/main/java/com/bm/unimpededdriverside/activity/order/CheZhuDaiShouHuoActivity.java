/*
 * Shows the orders waiting for the owner's receipt as a paged, pull-to-refresh list. getData asks
 * OrderCenterService for the page that pager names next, always with the same filter values. Its
 * done callback either replaces or extends data and hands the list to the adapter. Pulling down
 * resets pager and reloads from the first page, pulling up fetches the next page, and tapping a
 * row opens DaiJieHuoActivity with that row's entity.
 */
package com.bm.unimpededdriverside.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.adapter.CheZhuDaiShouHuoAdapter;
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

/**
 * 类：车主待收货界面
 */
public class CheZhuDaiShouHuoActivity extends BaseActivity {
    private Context context;
    private ListView lv_czyfk;
    private CheZhuDaiShouHuoAdapter adapter;
    /**
     * Shared with the adapter and used for item clicks, so a list position maps directly to an
     * index in this list.
     */
    private ArrayList<XuanZeShenSuDingDanEntity> data = new ArrayList<XuanZeShenSuDingDanEntity>();
    /**
     * Decides which pageNumber getData sends next and whether getData stops with "no more".
     */
    private Pager pager = new Pager(10);
    private RefreshViewPD refresh_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_che_zhu_dai_shouhuo);
        context = this;
        setTitleName("车主收货");
        initView();
        MyActivityManager.getInstance();
        MyActivityManager.pushStack(this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        lv_czyfk = findListViewById(R.id.lv_czyfk);
        refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
        refresh_view.openPullUp();// 打开上拉加载
        refresh_view.openPullDown();// 打开下拉刷新
        refresh_view.setListViewScrollListener(lv_czyfk);
        refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

            @Override
            public void onSnapToTop(int distance) {// 下拉刷新
                // Resetting first makes the request ask for page 1, so done clears the old rows
                // before adding new ones.
                pager.setFirstPage();
                getData();
            }

            @Override
            public void onSnapToBottom(int distance) {// 上拉加载
                getData();
            }
        });
        lv_czyfk.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DaiJieHuoActivity.class);
                // The entity is passed as the "post" extra for DaiJieHuoActivity to read.
                intent.putExtra("post", data.get(position));
                startActivity(intent);
            }
        });
        adapter = new CheZhuDaiShouHuoAdapter(context, data);
        lv_czyfk.setAdapter(adapter);
        getData();
    }


    private void getData() {
        // Once the last page is reached, no request is sent until a pull-down resets pager.
        if (pager.isLastPage()) {
            toast("没有更多了!");
        } else {
            showProgressDialog();
            HashMap<String, String> map = new HashMap<String, String>();
            // These three filter values are the same on every request; only pageNumber changes
            // between calls.
            map.put("ordersStage", "5");
            map.put("transportstage", "1");
            map.put("ordersType", "2");
            map.put("usersId", App.getInstance().getLoginUser().userId);
            map.put("pageNumber", pager.nextPageToStr());
            OrderCenterService.getInstance().getWaitShouHuo(map, new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {

                @Override
                public void error(String msg) {
                    // pager is not advanced on failure, so the next pull asks for the same page
                    // again.
                    hideProgressDialog();
                    toast(msg);
                }

                @Override
                public void done(int what, CommonListResult<XuanZeShenSuDingDanEntity> obj) {
                    // A next page of 1 means this response is a first load or a refresh, so the
                    // old rows are dropped. Any later page is appended after them.
                    if (pager.nextPage() == 1) {
                        data.clear();
                    }
                    data.addAll(obj.data);
                    // Records the page just loaded and how many rows it held; the next getData
                    // reads nextPage and isLastPage from this state.
                    pager.setCurrentPage(pager.nextPage(), obj.data.size());
                    adapter.setData(data);
                    hideProgressDialog();
                }
            });
        }
    }
}
