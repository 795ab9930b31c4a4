/*
 * Shows a list of orders with pull-to-refresh and opens a detail screen chosen by each order's
 * stage when a row is tapped. When the view is created, init wires the list and the refresh
 * widget, then loads the first page with stage 0. A pull down resets the pager and reloads from
 * the first page; a pull up asks for the next page. Both take their stage from
 * MainAc.instance.isTag. Every load goes through getData, whose callback fills the shared data
 * list that the adapter shows and onItemClick indexes by position, and the pager only moves
 * forward in that success callback.
 */
package com.bm.unimpededdriverside.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.order.ConfirmDeliveryDetailsActivity;
import com.bm.unimpededdriverside.activity.order.ConfirmedOrdersActivity;
import com.bm.unimpededdriverside.activity.order.DaiJieHuoActivity;
import com.bm.unimpededdriverside.activity.order.DetailsRobbedSingleActivity;
import com.bm.unimpededdriverside.activity.order.DetialsRobbedGoodsConfirmedActivity;
import com.bm.unimpededdriverside.activity.order.HasPassedDetailsActivity;
import com.bm.unimpededdriverside.activity.order.YiJuJueDetailActivity;
import com.bm.unimpededdriverside.adapter.NewOrderCenterAdapter;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.helper.Pager;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.widget.RefreshViewPD;
import com.bm.unimpededdriverside.widget.RefreshViewPD.OnSnapListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host must be a MainAc: onCreateView casts getActivity() to it, and every toast and progress
 * dialog goes through that activity.
 */
@SuppressLint("NewApi")
public class NewOrderCenterFragment extends Fragment implements
        OnClickListener, OnItemClickListener {
    private View view;
    private MainAc ac;
    /**
     * Rows shown by the adapter and indexed by list position in onItemClick; cleared on a
     * pull-down and on a first-page answer, appended to for later pages.
     */
    public ArrayList<XuanZeShenSuDingDanEntity> data = new ArrayList<>();
    /**
     * Tracks which page to request next; getData checks it for the last page before each request,
     * and it is only updated when an answer arrives.
     */
    public Pager pager = new Pager(10);
    public ListView lv_order;
    private NewOrderCenterAdapter adapter;
    /**
     * Empty-state text, made visible when an answer leaves data with no rows.
     */
    private TextView tv_no;
    private RefreshViewPD refresh_view;
    /**
     * Nine labels in fixed order from index 0; init clears the list before filling it, so a
     * recreated view doesn't add them twice.
     */
    public List<String> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied; the view is
        // kept in a field because init looks up its children through it.
        view = inflater.inflate(R.layout.fg_new_order_center, null);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        ac = (MainAc) getActivity();
        init();
        return view;
    }

    private void init() {
        list.clear();
        list.add("\u7b5b\u9009\u5185\u5bb9");
        list.add("\u5168\u90e8\u672a\u786e\u8ba4\u5185\u5bb9");
        list.add("\u5df2\u53d1\u5e03\u5f85\u62a2\u8f66");
        list.add("\u5df2\u62a2\u8d27\u5f85\u786e\u8ba4");
        list.add("\u8d27\u4e3b\u5df2\u62a2\u5355\u5f85\u786e\u8ba4");
        list.add("\u5df2\u62a2\u8d27\u5df2\u56de\u590d");
        list.add("\u8d27\u4e3b\u672a\u786e\u8ba4");
        list.add("\u5f85\u63a5\u8d27");
        list.add("\u5f85\u9001\u8fbe");

        lv_order = (ListView) view.findViewById(R.id.lv_order);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        refresh_view = (RefreshViewPD) view.findViewById(R.id.refresh_view);
        // Both gestures are enabled: pull down reloads from the first page, pull up fetches the
        // next one.
        refresh_view.openPullUp();
        refresh_view.openPullDown();
        // Hands the list to the refresh widget so it can follow the list's scrolling.
        refresh_view.setListViewScrollListener(lv_order);
        refresh_view.addOnSnapListener(new OnSnapListener() {
            @Override
            public void onSnapToTop(int distance) {
                // Reset before requesting so the reload starts again from the first page.
                pager.setFirstPage();
                data.clear();
                // isTag "1" to "8" maps to stage one less, for example tag "3" sends stage "2".
                // The values are distinct, so at most one request is sent, and none when isTag is
                // null or outside that range. A fresh map is built each time because getData
                // writes into it.
                if ("1".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "0");
                    getData(map);
                }
                if ("2".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "1");
                    getData(map);
                }
                if ("3".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "2");
                    getData(map);
                }
                if ("4".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "3");
                    getData(map);
                }
                if ("5".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "4");
                    getData(map);
                }
                if ("6".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "5");
                    getData(map);
                }
                if ("7".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "6");
                    getData(map);
                }
                if ("8".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "7");
                    getData(map);
                }
            }

            @Override
            public void onSnapToBottom(int distance) {
                // Same tag-to-stage mapping as the pull-down handler, but without resetting the
                // pager or clearing data, so the answer is appended as the next page.
                if ("1".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "0");
                    getData(map);
                }
                if ("2".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "1");
                    getData(map);
                }
                if ("3".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "2");
                    getData(map);
                }
                if ("4".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "3");
                    getData(map);
                }
                if ("5".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "4");
                    getData(map);
                }
                if ("6".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "5");
                    getData(map);
                }
                if ("7".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "6");
                    getData(map);
                }
                if ("8".equals(MainAc.instance.isTag)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stage", "7");
                    getData(map);
                }
            }
        });
        lv_order.setOnItemClickListener(this);
        // The first load always uses stage 0, whatever isTag holds.
        getDatas();
    }

    public void getDatas() {
        // Starts over from the first page with stage 0, matching a pull-down when isTag is "1".
        pager.setFirstPage();
        data.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("stage", "0");
        getData(map);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view1) {
        clearSelection();
        switch (view1.getId()) {
            default:
                break;
        }
    }

    private void clearSelection() {
    }

    public void getData(HashMap<String, String> map) {
        // Once the pager reports the last page, a toast is shown and no request is made; the
        // progress dialog was not opened, so nothing needs hiding.
        if (pager.isLastPage()) {
            ac.toast("没有更多了!");
            return;
        }
        // The caller's map is filled in place with the page number and the logged-in user's id
        // before it is sent.
        map.put("pageNumber", pager.nextPageToStr());
        map.put("usersId", App.getInstance().getLoginUser().userId);
        // Shown here and hidden in both error and done, so every answer closes it.
        ac.showProgressDialog();
        OrderCenterService.getInstance().getWeiYesOrder(map,
                new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {

                    @Override
                    public void error(String msg) {
                        // On failure the pager and data stay unchanged, so the next pull asks for
                        // the same page again.
                        ac.hideProgressDialog();
                        ac.toast(msg);
                    }

                    @Override
                    public void done(int what,
                                     CommonListResult<XuanZeShenSuDingDanEntity> obj) {
                        // nextPage still refers to the page just fetched because setCurrentPage
                        // has not run yet, so a first-page answer replaces whatever rows were
                        // there.
                        if (pager.nextPage() == 1) {
                            data.clear();
                        }
                        // Moves the pager to the fetched page, passing how many rows that page
                        // returned.
                        pager.setCurrentPage(pager.nextPage(), obj.data.size());
                        data.addAll(obj.data);
                        // One adapter over the data list; later answers only notify it, so the
                        // list keeps its place when a page is appended.
                        if (adapter == null || lv_order.getAdapter() == null) {
                            adapter = new NewOrderCenterAdapter(ac, data);
                            lv_order.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Toggles the empty-state text on the combined row count, not on the size
                        // of this page alone.
                        if (data.size() > 0) {
                            tv_no.setVisibility(View.GONE);
                        } else {
                            tv_no.setVisibility(View.VISIBLE);
                        }
                        ac.hideProgressDialog();
                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // One intent, configured by whichever stage value matches; a row whose stage matches none
        // of the values below starts nothing.
        Intent intent = new Intent();
        // Open the detail screen that matches the order's stage
        if ("1".equals(data.get(i).stage)) {
            // Stage "1" passes only the whole row as "post"; passing the entity through putExtra
            // requires it to be Serializable or Parcelable.
            intent.setClass(ac, DetailsRobbedSingleActivity.class);
            intent.putExtra("post", data.get(i));
            startActivity(intent);
        }
        if ("2".equals(data.get(i).stage)) {
            intent.setClass(ac, DetialsRobbedGoodsConfirmedActivity.class);
            // Stage "2" passes only the order id.
            intent.putExtra("ordersId", data.get(i).ordersId);
            startActivity(intent);
        }
        if ("3".equals(data.get(i).stage)) {
            // Stage "3" passes the order, car name and goods ids, with the goods id under the key
            // goodsNameId, plus the whole row.
            intent.setClass(ac, ConfirmedOrdersActivity.class);
            intent.putExtra("ordersId", data.get(i).ordersId);
            intent.putExtra("carNameId", data.get(i).carNameId);
            intent.putExtra("goodsNameId", data.get(i).goodsId);
            intent.putExtra("post", data.get(i));
            startActivity(intent);
        }
        if ("4t".equals(data.get(i).stage)) {
            // Stages "4t" and "5" open the same screen with the same extras and differ only in the
            // tag extra: "222" here and "111" for stage "5".
            intent.setClass(ac, HasPassedDetailsActivity.class);
            intent.putExtra("ordersId", data.get(i).ordersId);
            intent.putExtra("carNameId", data.get(i).carNameId);
            intent.putExtra("goodsNameId", data.get(i).goodsId);
            intent.putExtra("post", data.get(i));
            intent.putExtra("tag", "222");
            startActivity(intent);
        }
        if ("4r".equals(data.get(i).stage)) {
            // Stage "4r" passes the order type and code along with the ids and the row.
            intent.setClass(ac, YiJuJueDetailActivity.class);
            intent.putExtra("goodsNameId", data.get(i).goodsId);
            intent.putExtra("ordersId", data.get(i).ordersId);
            intent.putExtra("carNameId", data.get(i).carNameId);
            intent.putExtra("ordersType", data.get(i).ordersType);
            intent.putExtra("ordersCode", data.get(i).ordersCode);
            intent.putExtra("post", data.get(i));
            startActivity(intent);
        }
        if ("5".equals(data.get(i).stage)) {
            intent.setClass(ac, HasPassedDetailsActivity.class);
            intent.putExtra("ordersId", data.get(i).ordersId);
            intent.putExtra("carNameId", data.get(i).carNameId);
            intent.putExtra("goodsNameId", data.get(i).goodsId);
            intent.putExtra("post", data.get(i));
            intent.putExtra("tag", "111");
            startActivity(intent);
        }
        if ("6".equals(data.get(i).stage)) {
            // Stages "6" and "7" each pass only the whole row, to different screens.
            intent.setClass(ac, DaiJieHuoActivity.class);
            intent.putExtra("post", data.get(i));
            startActivity(intent);
        }
        if ("7".equals(data.get(i).stage)) {
            intent.setClass(ac, ConfirmDeliveryDetailsActivity.class);
            intent.putExtra("post", data.get(i));
            startActivity(intent);
        }
    }
}
