/*
 * Lists the user's income and expense records page by page. getStatementList is called with userId
 * and the next page number from a Pager built with 10. Results are appended to entities, which the
 * adapter shares, so the list grows as pages arrive. Pulling down resets the pager and the list,
 * and pulling up loads the next page. Once the pager reports the last page, no request is made.
 */
package com.bm.unimpededdriverside.activity.zhanghu;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.StatementList;
import com.bm.unimpededdriverside.helper.Pager;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;

/** 收支明细 */
public class DetailsMoneyAc extends BaseActivity {
	private ListView lv;
	private RefreshViewPD refresh_view;
	private DetailsMoneyAdapter mAdapter;
	private Context mContext;
	/**
	 * The same list object is handed to the adapter, so it must be changed in place rather than
	 * replaced.
	 */
	private ArrayList<StatementList> entities = new ArrayList<StatementList>();
	private Pager pager = new Pager(10);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_detials_money);
		mContext = this;
		setTitleName("收支明细");
		initView();
		MyActivityManager.getInstance().pushStack(this);

	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		lv = findListViewById(R.id.lv);

		refresh_view=(RefreshViewPD)findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int distance) {
				// Resetting before getData makes the request ask for the first page again.
				pager.setFirstPage();
				entities.clear();
				getData();
			}

			@Override
			public void onSnapToBottom(int distance) {
				getData();
			}
		});

		mAdapter = new DetailsMoneyAdapter(mContext,entities);
		lv.setAdapter(mAdapter);
		getData();
	}

	private void getData() {
		if (pager.isLastPage()) {
			toast("没有更多了!");
		} else {
			showProgressDialog();
			HashMap<String, String> map = new HashMap<>();
			map.put("userId", App.getInstance().getLoginUser().userId);
			map.put("pageNumber", pager.nextPageToStr());
			PersonCenterService.getInstance().getStatementList(map, new ServiceCallback<CommonListResult<StatementList>>() {
				@Override
				public void error(String msg) {
					hideProgressDialog();
					toast(msg);
				}

				@Override
				public void done(int what, CommonListResult<StatementList> obj) {
					// A first-page response clears the list before adding, so a refresh never
					// leaves rows from earlier loads.
					if (pager.nextPage() == 1) {
						entities.clear();
					}
					// Advances the pager to the page just loaded, passing the number of items that
					// page returned.
					pager.setCurrentPage(pager.nextPage(), obj.data.size());
					entities.addAll(obj.data);
					mAdapter.notifyDataSetChanged();
					hideProgressDialog();
				}
			});
		}
	}

}
