/*
 * Lists paged orders in which the logged-in user is the rush user, and opens
 * DetialsRobbedGoodsConfirmedActivity for a tapped row. getData is the single loader. It runs once
 * at start, after a pager reset on pull-down, and as-is on pull-up. Each request sends ordersType
 * "1", stage "2", the user id and the next page number. The callback clears the list for page 1,
 * appends the rows, updates the pager and refreshes the adapter.
 */
package com.bm.unimpededdriverside.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.adapter.OrderDealAdapter;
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
 * 待确认
 *
 *
 */
public class DaiQueRenActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Context context;
	private RefreshViewPD refresh_view;
	private ListView lv_dqr;
	private OrderDealAdapter adapter;
	private ArrayList<XuanZeShenSuDingDanEntity> data = new ArrayList<XuanZeShenSuDingDanEntity>();
	/**
	 * Tracks which page to request next; the isLastPage check in getData stops further loads.
	 */
	private Pager pager = new Pager(10);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_dai_que_ren);
		context = this;
		setTitleName("待抢单");
		initView();
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {

		lv_dqr = findListViewById(R.id.lv_dqr);
		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_dqr);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int distance) {
				// Back to the first page so the reply replaces the list rather than appending.
				pager.setFirstPage();
				getData();
			}

			@Override
			public void onSnapToBottom(int distance) {
				// Asks for the next page; the result is appended to data.
				getData();
			}
		});
		// 设置适配器
		adapter = new OrderDealAdapter(context, data, 1);
		lv_dqr.setAdapter(adapter);
		// The activity itself handles row taps through onItemClick.
		lv_dqr.setOnItemClickListener(this);
		// 获取列表数据
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Intent intent = new Intent(context,
				DetialsRobbedGoodsConfirmedActivity.class);
		// Only the order id is passed, not the whole entity as DaiQiangDanActivity does.
		intent.putExtra("ordersId", data.get(arg2).ordersId);
		startActivity(intent);
	}

	private void getData() {
		// Once the pager reports the last page, both pulls just show a toast and send nothing.
		if (pager.isLastPage()) {
			toast("没有更多了!");
		} else {
			showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ordersType", "1");
			map.put("ordersStage", "2"); // 已发布待抢货
			// Orders are matched by rushUsersId rather than usersId as in DaiQiangDanActivity.
			map.put("rushUsersId", App.getInstance().getLoginUser().userId);
			map.put("pageNumber", pager.nextPageToStr());
			OrderCenterService.getInstance().getYiFaBuDaiQiangHuo(map,
					new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {

						@Override
						public void error(String msg) {
							hideProgressDialog();
							toast(msg);
						}

						@Override
						public void done(int what,
										 CommonListResult<XuanZeShenSuDingDanEntity> obj) {
							// The page-1 check uses the pager before setCurrentPage updates it
							// below.
							if (pager.nextPage() == 1) {
								data.clear();
							}
							data.addAll(obj.data);
							pager.setCurrentPage(pager.nextPage(), obj.data
									.size());
							// The adapter gets the same list the tap handler indexes, keeping
							// positions aligned.
							adapter.setData(data);
							hideProgressDialog();
						}
					});
		}
	}
}
