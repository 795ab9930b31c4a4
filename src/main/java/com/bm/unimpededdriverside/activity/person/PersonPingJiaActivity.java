/*
 * Lists the ratings other users left for the logged-in driver, page by page. A RefreshViewPD wraps
 * the list: pulling down resets the Pager to its first page and reloads, and pulling up fetches
 * the next page. Each reply is appended to the shared data list that the adapter displays. The
 * Pager records the page just loaded with its item count, so isLastPage can stop further requests.
 */
package com.bm.unimpededdriverside.activity.person;

import android.os.Bundle;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.adapter.PersonPingJiaAdapter;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.PingJiaMessageEntity;
import com.bm.unimpededdriverside.helper.Pager;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonPingJiaActivity extends BaseActivity {
    private ListView lv_person_pingjia;
    private PersonPingJiaAdapter adapter;

    private ArrayList<PingJiaMessageEntity> data = new ArrayList<PingJiaMessageEntity>();

    private RefreshViewPD refresh_view;
    /**
     * Created with 10; the same instance drives both pull directions, so its page state is shared
     * between refresh and load-more.
     */
    private Pager pager = new Pager(10);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_person_pingjia);
        initView();
        setTitleName("对我的评价 ");
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        lv_person_pingjia = findListViewById(R.id.lv_person_pingjia);
        refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
        refresh_view.openPullUp();
        refresh_view.openPullDown();
        refresh_view.setListViewScrollListener(lv_person_pingjia);
        refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

            @Override
            public void onSnapToTop(int distance) {
                pager.setFirstPage();
                getData();
            }

            @Override
            public void onSnapToBottom(int distance) {
                getData();
            }
        });

        adapter = new PersonPingJiaAdapter(context,data,"1");
        lv_person_pingjia.setAdapter(adapter);
        getData();

    }


    private void getData() {
        // When the Pager reports the last page, no request is sent and only a toast is shown.
        if(pager.isLastPage())
            toast("没有更多了!");
        else{
            HashMap<String,String> map=new HashMap<>();
            map.put("pageNumber",pager.nextPageToStr());
            map.put("usersId", App.getInstance().getLoginUser().userId);
            OrderCenterService.getInstance().getPingJiaList(map, new ServiceCallback<CommonListResult<PingJiaMessageEntity>>() {

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    toast(msg);
                }

                @Override
                public void done(int what, CommonListResult<PingJiaMessageEntity> obj) {
                    // nextPage() is still 1 for a fresh or reset load, so the old rows are dropped
                    // before the first page is added; later pages append.
                    if(pager.nextPage()==1)
                        data.clear();
                    // Records the requested page and the number of rows returned, which the Pager
                    // uses to decide isLastPage.
                    pager.setCurrentPage(pager.nextPage(),obj.data.size());

                    data.addAll(obj.data);
                    adapter.notifyDataSetChanged();
                    hideProgressDialog();
                }
            });
        }
    }
}
