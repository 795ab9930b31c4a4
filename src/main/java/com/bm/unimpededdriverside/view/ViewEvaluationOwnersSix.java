/*
 * Shows the logged-in user's PingJiaMessageEntity rows as a paged, pull-to-refresh list, here
 * inside DetailsOfCompletedOrdersActivity. One pager is shared by the snap listener and getData. A
 * pull-down resets it to the first page, a pull-up asks for the next page, and construction
 * triggers the first load. Each successful reply replaces the rows for page 1 or appends to them,
 * then notifies the adapter. An error only hides the dialog and shows the message.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.order.DetailsOfCompletedOrdersActivity;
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

public class ViewEvaluationOwnersSix extends LinearLayout {

	private ListView lv_pingjia;
	private RefreshViewPD refresh_view;

	private DingDanDetialForPingJiaAdapter dingDanDetialForPingJiaAdapter;
	/**
	 * Shared with the adapter by reference and only mutated in place, so that notifyDataSetChanged
	 * sees the new rows.
	 */
	private ArrayList<PingJiaMessageEntity> pingJiaMessageEntities = new ArrayList<PingJiaMessageEntity>();
	private Pager pager = new Pager(10);
	/**
	 * Set by casting the context, so the view works only inside DetailsOfCompletedOrdersActivity;
	 * any other host throws ClassCastException in init.
	 */
	private DetailsOfCompletedOrdersActivity activity;

	public ViewEvaluationOwnersSix(Context context) {
		super(context);
		init();
	}

	public ViewEvaluationOwnersSix(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public ViewEvaluationOwnersSix(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.vw_evaluation_owners, this, true);
		activity = (DetailsOfCompletedOrdersActivity) getContext();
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
				// The reset has to come before getData, so the request asks for page 1 and done
				// then discards the old rows.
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
		// Once the last page has been reached, a pull-up gives only a toast. A pull-down can still
		// reload, because it resets the pager before reaching this check.
		if (pager.isLastPage()) {
			activity.toast("没有更多了!");
		} else {
			activity.showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			// Lists are fetched per logged-in user; no order id is sent.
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
					// Takes nextPage() afresh instead of the value already sent, so the page-1
					// check depends on the pager not changing before the reply arrives.
					if (pager.nextPage() == 1) {
						pingJiaMessageEntities.clear();
					}
					// Hands the requested page and the number of rows received to the pager;
					// together with setFirstPage, this is the only pager update in this class.
					pager.setCurrentPage(pager.nextPage(), obj.data.size());
					pingJiaMessageEntities.addAll(obj.data);
					dingDanDetialForPingJiaAdapter.notifyDataSetChanged();
					activity.hideProgressDialog();
				}
			});
		}
	}
}
