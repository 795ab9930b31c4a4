package com.bm.unimpededdriverside.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.adapter.YiFinishAdapter;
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
 * 已完成
 */
public class YiFinishActivity extends BaseActivity {

    private ListView lv_finish;
    private RefreshViewPD refresh_view;
    private Context context;
    private YiFinishAdapter adapter;
    private ArrayList<XuanZeShenSuDingDanEntity> data = new ArrayList();
    private Pager pager = new Pager(10);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_yi_finish);
        context = this;
        setTitleName("已完成");
        initView();
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    /**
     * 找到控件
     */
    private void initView(){
        lv_finish = findListViewById(R.id.lv_finish);
        refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
        refresh_view.openPullUp();
        refresh_view.openPullDown();
        refresh_view.setListViewScrollListener(lv_finish);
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
        lv_finish.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> arg0,
                                    View arg1, int arg2, long arg3) {
                Intent intent = new Intent(context,DetailsOfCompletedOrdersActivity.class);
                intent.putExtra("ordersId",data.get(arg2).ordersId);
                intent.putExtra("carNameId",data.get(arg2).carNameId);
                intent.putExtra("goodsNameId",data.get(arg2).goodsNameId);
                intent.putExtra("flag","1");
                intent.putExtra("post",data.get(arg2));
                startActivity(intent);
            }
        });
        adapter = new YiFinishAdapter(context,data);
        lv_finish.setAdapter(adapter);
        getData();
    }


    /**
     * 获取数据
     */
    private void getData(){
        if(pager.isLastPage()){
            toast("没有更多了!");
        }else {
            showProgressDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("ordersStage", "6");
            map.put("ordersType", "2");
            map.put("usersId", App.getInstance().getLoginUser().userId);
            map.put("pageNumber",pager.nextPageToStr());
            OrderCenterService.getInstance().getWaitShouHuo(map, new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {
                public void error(String msg) {
                    hideProgressDialog();
                    toast(msg);
                }

                public void done(int what,CommonListResult<XuanZeShenSuDingDanEntity> obj) {
                    //设置当前页数
                    if (pager.nextPage() == 1) {
                        data.clear();
                    }
                    data.addAll(obj.data);
                    pager.setCurrentPage(pager.nextPage(), obj.data.size());

                    adapter.setData(data);
                    hideProgressDialog();
                }
            });
        }
    }
}
