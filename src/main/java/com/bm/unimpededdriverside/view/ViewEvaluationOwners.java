/*
 * Shows a paged, pull-to-refresh list of PingJiaMessageEntity rows for the logged-in user, hosted
 * by ConfirmedOrdersActivity. The pager is shared between the snap listener and getData. Pulling
 * down resets it to the first page, pulling up asks for the following page, and a first load runs
 * at construction. A successful reply either replaces the rows or appends to them and then redraws
 * the adapter. An error only hides the dialog and shows the message.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.order.ConfirmedOrdersActivity;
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

public class ViewEvaluationOwners extends LinearLayout {

	private ListView lv_pingjia;
	private RefreshViewPD refresh_view;

	private DingDanDetialForPingJiaAdapter dingDanDetialForPingJiaAdapter;
	/**
	 * Handed to the adapter by reference, so it is changed in place with clear and addAll and
	 * never reassigned; notifyDataSetChanged then redraws.
	 */
	private ArrayList<PingJiaMessageEntity> pingJiaMessageEntities = new ArrayList<PingJiaMessageEntity>();
	private Pager pager = new Pager(10);
	/**
	 * Taken by casting the context, so this view must be placed inside ConfirmedOrdersActivity or
	 * init throws ClassCastException.
	 */
	private ConfirmedOrdersActivity activity;

	public ViewEvaluationOwners(Context context) {
		super(context);
		init();
	}

	public ViewEvaluationOwners(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public ViewEvaluationOwners(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.vw_evaluation_owners, this, true);
		activity = (ConfirmedOrdersActivity) getContext();
		initView();
	}

	private void initView() {
		lv_pingjia = (ListView) findViewById(R.id.lv_pingjia);
		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_pingjia);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

			@Override
			public void onSnapToTop(int distance) {
				// Resetting before the request makes it ask for page 1, which done treats as a
				// refresh and uses to drop the old rows.
				pager.setFirstPage();
				getData();
			}

			@Override
			public void onSnapToBottom(int distance) {
				getData();
			}
		});
		dingDanDetialForPingJiaAdapter = new DingDanDetialForPingJiaAdapter(getContext(), pingJiaMessageEntities);
		lv_pingjia.setAdapter(dingDanDetialForPingJiaAdapter);
		getData();
	}

	private void getData() {
		// At the last page a pull-up only shows a toast and sends nothing. A pull-down still
		// works, because setFirstPage runs before this check.
		if (pager.isLastPage()) {
			activity.toast("没有更多了!");
		} else {
			activity.showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("usersId", App.getInstance().getLoginUser().userId);
			map.put("pageNumber", String.valueOf(pager.nextPage()));
			OrderCenterService.getInstance().getPingJiaList(map, new ServiceCallback<CommonListResult<PingJiaMessageEntity>>() {

				@Override
				public void error(String msg) {
					activity.hideProgressDialog();
					activity.toast(msg);
				}

				@Override
				public void done(int what, CommonListResult<PingJiaMessageEntity> obj) {
					// Reads nextPage() again instead of keeping the number used in the request, so
					// a page-1 reply is recognised only if the pager has not moved in between.
					if (pager.nextPage() == 1) {
						pingJiaMessageEntities.clear();
					}
					// The requested page and the count of rows returned are handed to the pager
					// here; apart from setFirstPage, this is the only call in this class that
					// updates it.
					pager.setCurrentPage(pager.nextPage(), obj.data.size());
					pingJiaMessageEntities.addAll(obj.data);
					dingDanDetialForPingJiaAdapter.notifyDataSetChanged();
					activity.hideProgressDialog();
				}
			});
		}
	}
}
