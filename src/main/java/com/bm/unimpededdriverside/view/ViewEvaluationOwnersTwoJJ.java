/*
 * Lists the user's evaluation messages in pages, with pull-to-refresh, inside
 * HasJuJueDetailsActivity. Building the view inflates the shared evaluation layout, hooks the list
 * to the refresh widget and fetches the first page. Pull-down and pull-up both go through
 * getData(). A single Pager picks the page to request, and the success callback advances it and
 * adds rows to the list the adapter reads.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.order.HasJuJueDetailsActivity;
import com.bm.unimpededdriverside.adapter.DingDanDetialForPingJiaAdapter;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.PingJiaMessageEntity;
import com.bm.unimpededdriverside.helper.Pager;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewEvaluationOwnersTwoJJ extends LinearLayout {
    private HasJuJueDetailsActivity activity;
    private ListView  lv_pingjia;
    private RefreshViewPD  refresh_view;
    /**
     * The adapter holds this same list instance, so it is changed in place and then the adapter is
     * notified, never reassigned.
     */
    private ArrayList<PingJiaMessageEntity> pingJiaMessageEntities = new ArrayList<>();
    private DingDanDetialForPingJiaAdapter dingDanDetialForPingJiaAdapter;
    private Pager pager;
    public ViewEvaluationOwnersTwoJJ(Context context) {
        super(context);
        pager=new Pager(10);
        init();
    }

    public ViewEvaluationOwnersTwoJJ(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager=new Pager(10);
        init();
    }

    @SuppressLint("NewApi")
    public ViewEvaluationOwnersTwoJJ(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager=new Pager(10);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.vw_evaluation_owners, this, true);
        // This view can only be hosted by a HasJuJueDetailsActivity; any other context makes this
        // cast throw ClassCastException.
        activity = (HasJuJueDetailsActivity) getContext();
        initView();
    }

    private void initView(){
        lv_pingjia= (ListView) findViewById(R.id.lv_pingjia);
        refresh_view= (RefreshViewPD) findViewById(R.id.refresh_view);

        refresh_view.openPullUp();
        refresh_view.openPullDown();
        refresh_view.setListViewScrollListener(lv_pingjia);
        refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
            @Override
            public void onSnapToTop(int what) {
                // Resetting the pager first means the reply to this request is handled as page 1
                // and replaces the list.
                pager.setFirstPage();
                getData();
            }

            @Override
            public void onSnapToBottom(int what) {
                // A pull-up loads the next page. Once the pager reports the last page, getData()
                // only shows a toast.
                getData();
            }
        });
        dingDanDetialForPingJiaAdapter = new DingDanDetialForPingJiaAdapter(getContext(),pingJiaMessageEntities);
        lv_pingjia.setAdapter(dingDanDetialForPingJiaAdapter);
        getData();
    }

    private void getData(){
        if(pager.isLastPage()){
            activity.toast("没有更多了!");
            return;
        }
        activity.showProgressDialog();
        HashMap<String,String> map=new HashMap<>();
        // Needs a logged-in user; a null getLoginUser() throws here.
        map.put("usersId", App.getInstance().getLoginUser().userId);
        map.put("pageNumber",String.valueOf(pager.nextPage()));
        OrderCenterService.getInstance().getPingJiaList(map,new ServiceCallback<CommonListResult<PingJiaMessageEntity>>() {
            @Override
            public void error(String msg) {
                // On failure only the dialog closes and the message is shown; the list and pager
                // are left as they were.
                activity.hideProgressDialog();
                activity.toast(msg);
            }
            @Override
            public void done(int what, CommonListResult<PingJiaMessageEntity> obj) {
                // The clear runs only when page 1 was fetched, so later pages pile up. For
                // example, a second page of 10 rows brings the list to 20.
                if(pager.nextPage()==1){
                    pingJiaMessageEntities.clear();
                }
                // The count recorded here is what later tells isLastPage() whether more pages
                // remain.
                pager.setCurrentPage(pager.nextPage(),obj.data.size());
                pingJiaMessageEntities.addAll(obj.data);
                dingDanDetialForPingJiaAdapter.notifyDataSetChanged();
                activity.hideProgressDialog();
            }
        });
    }

}
