/*
 * Shows a pull-to-refresh list of history records for the hosting HasJuJueDetailsActivity, fetched
 * page by page from OrderCenterService with the logged-in user's id. Construction inflates the
 * layout, finds the list and refresh widget, hooks the snap listeners and loads the first page. A
 * pull-down resets the pager and reloads from the top, and a pull-up appends the following page.
 * The pager, the entity list and the adapter are shared by all fetches, and the activity provides
 * the toasts and the progress dialog.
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
import com.bm.unimpededdriverside.adapter.JiaoWangHistoryAdapter;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.helper.Pager;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewTransactionHistoryTwoJJ extends LinearLayout {
	private HasJuJueDetailsActivity activity;

	private ListView lv_jwls;
	private JiaoWangHistoryAdapter jiaoWangHistoryAdapter;
	/**
	 * Passed to the adapter once and only modified in place afterwards, so the adapter sees new
	 * rows after notifyDataSetChanged.
	 */
	private ArrayList<XuanZeShenSuDingDanEntity> jiaoWangHistoryEntities = new ArrayList<>();
	private Pager pager = new Pager(10);

	private RefreshViewPD refresh_view;

	public ViewTransactionHistoryTwoJJ(Context context) {
		super(context);
		init();
	}

	public ViewTransactionHistoryTwoJJ(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public ViewTransactionHistoryTwoJJ(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.ac_jiao_wang_history, this, true);
		// The context must be a HasJuJueDetailsActivity; otherwise this cast throws
		// ClassCastException while the view is being constructed.
		activity = (HasJuJueDetailsActivity) getContext();
		initView();
	}

	private void initView() {

		lv_jwls = (ListView) findViewById(R.id.lv_jwls);
		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_jwls);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int sum) {
				// The pager is reset before the request so a pull-down reloads the history from
				// its first page.
				pager.setFirstPage();
				getData();
			}

			@Override
			public void onSnapToBottom(int sum) {
				getData();
			}
		});

		jiaoWangHistoryAdapter = new JiaoWangHistoryAdapter(getContext(), jiaoWangHistoryEntities);
		// The adapter is attached before the first fetch, so the callback always has an adapter to
		// notify.
		lv_jwls.setAdapter(jiaoWangHistoryAdapter);
		//下载数据
		getData();
	}

	/*
	 *  获取交易历史数据
	 * */
	private void getData() {
		// When the pager reports the last page, a toast is shown instead of sending a request.
		if (pager.isLastPage()) {
			activity.toast("没有更多了!");
		} else {
			activity.showProgressDialog();
			HashMap<String, String> map = new HashMap<>();
			// Unlike the activity-field lookups, the id here comes from the app's logged-in user,
			// so a user must be logged in before this view loads.
			map.put("usersId", App.getInstance().getLoginUser().userId);//用户ID
			map.put("ordersStage", "6");//订单当前阶段
			map.put("ordersType", "1");//订单类型
			map.put("pageNumber", pager.nextPageToStr());//页码
			OrderCenterService.getInstance().getWaitShouHuo(map, new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {
				@Override
				public void error(String msg) {
					// Errors only close the dialog and show the message, leaving the pager and the
					// rows unchanged.
					activity.hideProgressDialog();
					activity.toast(msg);
				}

				@Override
				public void done(int what, CommonListResult<XuanZeShenSuDingDanEntity> obj) {
					// This must run before setCurrentPage changes the pager. A page-1 result
					// clears the previous rows so that a refresh replaces the list rather than
					// duplicating it.
					if (pager.nextPage() == 1) {//将list列表清空
						jiaoWangHistoryEntities.clear();
					}
					// The pager records which page was loaded and how many rows it returned before
					// the rows are appended and redrawn.
					pager.setCurrentPage(pager.nextPage(), obj.data.size());
					jiaoWangHistoryEntities.addAll(obj.data);
					jiaoWangHistoryAdapter.notifyDataSetChanged();
					activity.hideProgressDialog();
				}
			});
		}
	}


}
