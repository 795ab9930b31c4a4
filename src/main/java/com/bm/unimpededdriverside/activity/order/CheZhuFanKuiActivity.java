/*
 * Lists the logged-in user's orders from OrderCenterService.getYiQiangHuoYiHuiFu page by page, and
 * opens a detail screen for a tapped row. The data list is shared with CheZhuFanKuiAdapter, and
 * pager tracks which page to ask for next. A pull-down resets pager to the first page before
 * calling getData, a pull-up just calls getData, and the first load runs from initView. Each
 * successful reply either replaces or extends data, then pushes it back into the adapter.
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
import com.bm.unimpededdriverside.adapter.CheZhuFanKuiAdapter;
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

public class CheZhuFanKuiActivity extends BaseActivity {
	private Context context;
	/**
	 * Backing list handed to the adapter; rows are appended across pages and cleared only when a
	 * page-1 reply arrives.
	 */
	private ArrayList<XuanZeShenSuDingDanEntity> data = new ArrayList<XuanZeShenSuDingDanEntity>();
	private ListView lv_czyfk;
	private CheZhuFanKuiAdapter adapter;
	private RefreshViewPD refresh_view;
	private Pager pager = new Pager(10);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_che_zhu_fan_kui);
		context = this;
		setTitleName("已抢货已回复");
		initView();
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		lv_czyfk = findListViewById(R.id.lv_czyfk);
		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_czyfk);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

			@Override
			public void onSnapToTop(int distance) {
				// Resetting first makes the next request ask for page 1, which done then treats as
				// a refresh and clears the old rows.
				pager.setFirstPage();
				getData();
			}

			@Override
			public void onSnapToBottom(int distance) {
				getData();
			}
		});

		lv_czyfk.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose stage is neither "1" nor "0" open nothing; both branches pass the
				// same four extras, including the whole entity as "post".
				if ("1".equals(data.get(position).stage)) {
					Intent intent = new Intent(context, HasPassedDetailsActivity.class);
					intent.putExtra("ordersId", data.get(position).ordersId);
					intent.putExtra("carNameId", data.get(position).carNameId);
					intent.putExtra("goodsNameId", data.get(position).goodsNameId);
					intent.putExtra("post", data.get(position));
					startActivity(intent);
				}else if("0".equals(data.get(position).stage)){
					Intent intent = new Intent(context, HasJuJueDetailsActivity.class);
					intent.putExtra("goodsNameId", data.get(position).goodsNameId);
					intent.putExtra("ordersId", data.get(position).ordersId);
					intent.putExtra("carNameId", data.get(position).carNameId);
					intent.putExtra("post", data.get(position));
					startActivity(intent);
				}

			}
		});
		// The adapter is built before the first getData, so a reply always has an adapter to
		// update.
		adapter = new CheZhuFanKuiAdapter(context, data);
		lv_czyfk.setAdapter(adapter);
		getData();
	}

	private void getData() {
		// Once pager reports the last page, no request is sent and only a toast is shown.
		if (pager.isLastPage()) {
			toast("没有更多了!");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			showProgressDialog();
			map.put("rushUsersId", App.getInstance().getLoginUser().userId);
			map.put("pageNumber", pager.nextPageToStr());
			OrderCenterService.getInstance().getYiQiangHuoYiHuiFu(map,
					new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {

						@Override
						public void error(String msg) {
							hideProgressDialog();
							toast(msg);
						}

						@Override
						public void done(int what, CommonListResult<XuanZeShenSuDingDanEntity> obj) {
							// nextPage() is read before setCurrentPage records this reply, so it
							// still names the page just fetched; a value of 1 means a fresh load,
							// and the old rows are dropped instead of duplicated.
							if (pager.nextPage() == 1) {
								data.clear();
							}
							data.addAll(obj.data);
							// Stores the fetched page number and the number of rows it held; this
							// is the only place a successful reply advances paging.
							pager.setCurrentPage(pager.nextPage(), obj.data.size());
							adapter.setData(data);
							hideProgressDialog();
						}
					});
		}

	}
}
