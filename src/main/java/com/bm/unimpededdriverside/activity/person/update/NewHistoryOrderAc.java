/*
 * Shows the logged-in user's history orders in a pull-to-refresh list that pages through results
 * from OrderCenterService.getWaitShouHuo. Pulling down resets pager to the first page and reloads,
 * and pulling up asks for the next page. Both go through getData, whose callback clears lists only
 * when the loaded page is the first, then appends and notifies the adapter. The adapter and the
 * list view share the same lists instance, so positions from either click path index straight into
 * it. A row's own button opens ShenSuActivity, and a tap on the row opens
 * DetailsOfCompletedOrdersActivity.
 */
package com.bm.unimpededdriverside.activity.person.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.order.DetailsOfCompletedOrdersActivity;
import com.bm.unimpededdriverside.activity.order.ShenSuActivity;
import com.bm.unimpededdriverside.adapter.NewHistoryOrderAdapter;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.helper.Pager;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;

public class NewHistoryOrderAc extends BaseActivity implements NewHistoryOrderAdapter.OnItemClick, AdapterView.OnItemClickListener {
    private ListView lv_order;
    private RefreshViewPD refresh_view;
    private NewHistoryOrderAdapter adapter;
    private Context mContext;
    /**
     * Created with 10. getData asks it whether more pages remain and which page number to request,
     * and done reports each page's row count back to it.
     */
    private Pager pager = new Pager(10);
    /**
     * Handed to the adapter by reference, so it must be changed in place with clear and addAll
     * rather than reassigned, or the adapter would not see the rows.
     */
    private ArrayList<XuanZeShenSuDingDanEntity> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_history_order_new);
        setTitleName("历史订单");
        mContext = this;
        init();
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }


    private void init() {
        lv_order = findListViewById(R.id.lv_order);
        refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
        refresh_view.openPullUp();
        refresh_view.openPullDown();
        refresh_view.setListViewScrollListener(lv_order);
        // setFirstPage must run before getData on a pull-down, so that nextPage() in the request
        // and in done both refer to the first page.
        refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
            @Override
            public void onSnapToTop(int status) {
                pager.setFirstPage();
                getData();
            }

            @Override
            public void onSnapToBottom(int status) {
                getData();
            }
        });
        lv_order.setOnItemClickListener(this);
        adapter = new NewHistoryOrderAdapter(mContext, lists);
        lv_order.setAdapter(adapter);
        adapter.setClick(this);
        getData();
    }

    /**
     * Row-button callback from NewHistoryOrderAdapter, which passes the whole entity as "post"
     * with tag "1" to ShenSuActivity.
     */
    @Override
    public void onClick(View v, int position) {
        Intent intent = new Intent();
        intent.setClass(mContext, ShenSuActivity.class);
        intent.putExtra("post", lists.get(position));
        intent.putExtra("tag", "1");
        startActivity(intent);
    }


    /**
     * Returns early with a toast when the pager reports the last page, so no request or progress
     * dialog starts. Otherwise it requests page nextPageToStr() for this user with ordersStage 6
     * and ordersType 2.
     */
    private void getData() {
        if (pager.isLastPage()) {
            toast("没有更多了!");
            return;
        }
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("usersId", App.getInstance().getLoginUser().userId);
        map.put("ordersStage", "6");
        map.put("ordersType", "2");
        map.put("pageNumber", pager.nextPageToStr());
        OrderCenterService.getInstance().getWaitShouHuo(map, new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {

            @Override
            public void error(String msg) {
                hideProgressDialog();
                toast(msg);
            }

            @Override
            public void done(int what, CommonListResult<XuanZeShenSuDingDanEntity> obj) {
                // Page 1 replaces the list instead of appending, so a refresh does not duplicate
                // rows. nextPage() is read before setCurrentPage records it. For example, a first
                // load of 10 rows clears the list, stores page 1 with size 10, and then appends
                // the 10 rows.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                pager.setCurrentPage(pager.nextPage(), obj.data.size());
                lists.addAll(obj.data);
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }
        });
    }

    /**
     * Passes the row's ids as separate extras and the whole entity as "post", with flag "1".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, DetailsOfCompletedOrdersActivity.class);
        intent.putExtra("ordersId", lists.get(position).ordersId);
        intent.putExtra("carNameId", lists.get(position).carNameId);
        intent.putExtra("goodsNameId", lists.get(position).goodsNameId);
        intent.putExtra("flag", "1");
        intent.putExtra("post", lists.get(position));
        startActivity(intent);
    }
}
