/*
 * Shows the same paged, pull-to-refresh list of the logged-in user's PingJiaMessageEntity rows,
 * but hosted by ConfirmDeliveryDetailsActivity. The snap listener and getData share one pager.
 * Pull-down resets it, pull-up requests the next page, and the first load runs from the
 * constructor. On success the rows are replaced for page 1 or appended otherwise, then the adapter
 * redraws. On error the dialog is hidden and the message is shown.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.order.ConfirmDeliveryDetailsActivity;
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

public class ViewEvaluationOwnersFive extends LinearLayout {

	private ListView lv_pingjia;
	private RefreshViewPD refresh_view;

	private DingDanDetialForPingJiaAdapter dingDanDetialForPingJiaAdapter;
	/**
	 * The adapter holds this same list, so it is only cleared and refilled in place; replacing the
	 * reference would leave the adapter showing stale rows.
	 */
	private ArrayList<PingJiaMessageEntity> pingJiaMessageEntities = new ArrayList<PingJiaMessageEntity>();
	private Pager pager = new Pager(10);
	/**
	 * Obtained by casting the context in init; inflating this view in any other activity throws
	 * ClassCastException there.
	 */
	private ConfirmDeliveryDetailsActivity activity;

	public ViewEvaluationOwnersFive(Context context) {
		super(context);
		init();
	}

	public ViewEvaluationOwnersFive(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public ViewEvaluationOwnersFive(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.vw_evaluation_owners, this, true);
		activity = (ConfirmDeliveryDetailsActivity) getContext();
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
				// Moving the pager back first means the request asks for page 1, and done then
				// clears the earlier rows.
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
		// When the pager reports its last page, a pull-up produces only a toast and no request. A
		// pull-down still reloads because its listener resets the pager before calling here.
		if (pager.isLastPage()) {
			activity.toast("没有更多了!");
		} else {
			activity.showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			// The list is keyed by the logged-in user, not by the host's order.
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
					// Calls nextPage() again rather than reusing the number sent, so this relies
					// on the pager being unchanged while the request was out.
					if (pager.nextPage() == 1) {
						pingJiaMessageEntities.clear();
					}
					// Passes the requested page and the returned row count to the pager; besides
					// setFirstPage, this is the only place this class changes its state.
					pager.setCurrentPage(pager.nextPage(), obj.data.size());
					pingJiaMessageEntities.addAll(obj.data);
					dingDanDetialForPingJiaAdapter.notifyDataSetChanged();
					activity.hideProgressDialog();
				}
			});
		}
	}
}
