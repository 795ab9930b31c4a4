/*
 * Shows one order list in one of two modes chosen by the "tag" extra. With "0" it binds
 * CheYuanAdapter to data1, filled by getData1 with stage "1". With "1" it binds
 * XuanZeShenSuDingDanAdapter to data, filled by getData with stage "4". Any other tag gets no
 * title, adapter or load. Both loaders share one Pager: pull-down resets it to the first page and
 * reloads, while pull-up asks for the next page. Tapping a row opens a detail screen with that
 * row's entity as "post".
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
import com.bm.unimpededdriverside.adapter.CheYuanAdapter;
import com.bm.unimpededdriverside.adapter.XuanZeShenSuDingDanAdapter;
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
 * 待抢单
 *
 *
 */
public class DaiQiangDanActivity extends BaseActivity {

	/**
	 * Set to this in onCreate; used for adapters and intents.
	 */
	private Context context;
	private RefreshViewPD refresh_view;
	private ListView lv_person_deal;
	private XuanZeShenSuDingDanAdapter adapter;
	private CheYuanAdapter adapter1;
	/**
	 * Rows for tag "1"; data1 below holds the rows for tag "0", and each is bound to its own
	 * adapter.
	 */
	private ArrayList<XuanZeShenSuDingDanEntity> data = new ArrayList<XuanZeShenSuDingDanEntity>();
	private ArrayList<XuanZeShenSuDingDanEntity> data1 = new ArrayList<XuanZeShenSuDingDanEntity>();
	/**
	 * Shared by both loaders; one instance runs in one mode only, so they never page through the
	 * same Pager at once.
	 */
	private Pager pager = new Pager(10);
	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_dai_qiang_dan);
		context = this;
		// DaiJieHuoActivity opens this screen with tag "1" after a pickup is confirmed.
		tag = getIntent().getStringExtra("tag");
		if ("0".equals(tag)) {
			setTitleName("已发布待抢单");
		} else if ("1".equals(tag)) {
			setTitleName("待送达");
		}
		initView();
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
		// Lets the refresh view follow the list's scrolling to decide when a pull-up applies.
		refresh_view.setListViewScrollListener(lv_person_deal);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int distance) {
				// Resetting first makes the request ask for page 1, so the callback clears the old
				// rows before adding.
				pager.setFirstPage();
				if ("0".equals(tag)) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ordersStage", "1");
					getData1(map);
				} else if ("1".equals(tag)) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ordersStage", "4");
					getData(map);
				}
			}

			@Override
			public void onSnapToBottom(int distance) {
				// No reset here: the request asks for the pager's next page and the result is
				// appended.
				if ("0".equals(tag)) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ordersStage", "1");
					getData1(map);
				} else if ("1".equals(tag)) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ordersStage", "4");
					getData(map);
				}
			}
		});
		lv_person_deal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				if (tag.equals("1")) {
					Intent intent = new Intent();
					intent.setClass(context,
							ConfirmDeliveryDetailsActivity.class);
					// arg2 indexes the same list the adapter was given, so row position and list
					// index match.
					intent.putExtra("post", data.get(arg2));
					startActivity(intent);
				} else if (tag.equals("0")) {
					Intent intent = new Intent();
					intent.setClass(context,
							DetailsRobbedSingleActivity.class);
					intent.putExtra("post", data1.get(arg2));
					startActivity(intent);
				}
			}
		});

		// 设置适配器
		if ("0".equals(tag)) {
			// The adapters are created before the first load so the callbacks' setData has a
			// target.
			adapter1 = new CheYuanAdapter(context, data1);
			lv_person_deal.setAdapter(adapter1);
		} else if ("1".equals(tag)) {
			adapter = new XuanZeShenSuDingDanAdapter(context, data, "0");
			lv_person_deal.setAdapter(adapter);
		}
		// 获取列表数据
		if ("0".equals(tag)) {
			// The first load uses the same stage values as the refresh handlers.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ordersStage", "1");
			getData1(map);
		} else if ("1".equals(tag)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ordersStage", "4");
			getData(map);
		}
	}

	// 待送达列表
	private void getData(HashMap<String, String> map) {
		// When the pager reports the last page, no request is sent and only a toast is shown.
		if (pager.isLastPage()) {
			toast("没有更多了!");
		} else {
			showProgressDialog();
			// Besides the stage, every request carries ordersType "2", the logged-in user id and
			// the page number from the pager.
			map.put("ordersType", "2");
			map.put("usersId", App.getInstance().getLoginUser().userId);
			map.put("pageNumber", pager.nextPageToStr());
			OrderCenterService.getInstance().getWaitShouHuo(map,
					new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {

						@Override
						public void error(String msg) {
							hideProgressDialog();
							toast(msg);
						}

						@Override
						public void done(int what,
										 CommonListResult<XuanZeShenSuDingDanEntity> obj) {
							// A reply to a first-page request replaces the list instead of
							// extending it.
							if (pager.nextPage() == 1) {
								data.clear();
							}
							// Records the page just loaded together with how many rows it
							// returned; getData1 does the same after adding the rows.
							pager.setCurrentPage(pager.nextPage(), obj.data
									.size());
							data.addAll(obj.data);
							adapter.setData(data);
							hideProgressDialog();
						}
					});
		}
	}

	// 车源列表
	private void getData1(HashMap<String, String> map) {
		if (pager.isLastPage()) {
			toast("没有更多了!");
		} else {
			showProgressDialog();
			map.put("ordersType", "2");
			map.put("usersId", App.getInstance().getLoginUser().userId);
			map.put("pageNumber", pager.nextPageToStr());
			OrderCenterService.getInstance().getCheYuan(map,
					new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {

						@Override
						public void error(String msg) {
							hideProgressDialog();
							toast(msg);
						}

						@Override
						public void done(int what,
										 CommonListResult<XuanZeShenSuDingDanEntity> obj) {
							if (pager.nextPage() == 1) {
								data1.clear();
							}
							// Rows are appended before the pager update here; the end state
							// matches getData.
							data1.addAll(obj.data);
							pager.setCurrentPage(pager.nextPage(), obj.data
									.size());
							adapter1.setData(data1);
							hideProgressDialog();
						}
					});
		}
	}
}
