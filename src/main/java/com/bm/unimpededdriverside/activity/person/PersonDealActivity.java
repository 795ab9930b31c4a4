package com.bm.unimpededdriverside.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.order.DetailsOfCompletedOrdersActivity;
import com.bm.unimpededdriverside.adapter.PersonDealAdapter;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.helper.Pager;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.service.ShouYeService;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 接单明细
 */
public class PersonDealActivity extends BaseActivity {

    private ListView lv_person_deal;
    private Pager pager = new Pager(10);
    private PersonDealAdapter adapter;
    private ArrayList<XuanZeShenSuDingDanEntity> data =new ArrayList();
    private RefreshViewPD refresh_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_person_deal);
        initView();
        setTitleName("接单明细 ");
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
            public void onSnapToTop(int pos) {
                pager.setFirstPage();
                getData();
            }

            @Override
            public void onSnapToBottom(int pos) {
                getData();
            }
        });
        lv_person_deal.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> arg0,
                                    View arg1, int arg2, long arg3) {
                Intent intent = new Intent(context,DetailsOfCompletedOrdersActivity.class);
                intent.putExtra("post",data.get(arg2));
                intent.putExtra("ordersId",data.get(arg2).ordersId);
                intent.putExtra("carNameId",data.get(arg2).carNameId);
                intent.putExtra("goodsNameId",data.get(arg2).goodsNameId);
                startActivity(intent);
            }
        });
        adapter = new PersonDealAdapter(context,data,0);
        lv_person_deal.setAdapter(adapter);
        getData();
    }

    /**
     * 获取发单信息
     */
    private void getData() {
        if (pager.isLastPage()) {
            toast("没有更多了!");
        } else {
            showProgressDialog();
            HashMap<String, String> map = new HashMap();
            map.put("rushUsersId", App.getInstance().getLoginUser().userId);
            map.put("ordersStage", "6");
            map.put("pageNumber",pager.nextPageToStr());
            map.put("ordersType", "1");
            ShouYeService.getInstance().getFaDan(map, new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {
                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    toast(msg);
                }

                @Override
                public void done(int what, CommonListResult<XuanZeShenSuDingDanEntity> obj) {
                    //设置当前页数
                    if (pager.nextPage() == 1) {
                        data.clear();
                    }
                    pager.setCurrentPage(pager.nextPage(), obj.data.size());
                    data.addAll(obj.data);
                    adapter.setData(data);
                    hideProgressDialog();
                }
            });
        }
    }
}
