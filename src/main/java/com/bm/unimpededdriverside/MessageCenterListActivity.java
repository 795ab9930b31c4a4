/*
 * Lists the logged-in user's messages page by page and shows one in a dialog when it is tapped.
 * initView sets up pull-down and pull-up on RefreshViewPD: pull-down resets pager and the list
 * before reloading, and pull-up fetches the next page. getData appends each server page to
 * entities, which MessageAdapter reads directly, so a redraw only needs notifyDataSetChanged.
 * getMessage fetches one message, marks the row read locally and pops up its title and content.
 */
package com.bm.unimpededdriverside;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.adapter.BaseAd;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.MessageCenterEntity;
import com.bm.unimpededdriverside.helper.Pager;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.Util;
import com.bm.unimpededdriverside.widget.RefreshViewPD;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息中心
 */
public class MessageCenterListActivity extends BaseActivity {
	/**
	 * Shared by reference with MessageAdapter through setActivity, so every change here must be
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<MessageCenterEntity> entities = new ArrayList<MessageCenterEntity>();
	/**
	 * Built with 10 as its page size; it decides which page number getData asks for next.
	 */
	private Pager pager = new Pager(10);
	private MessageAdapter mAdapter;
	private ListView lv_messagecenter;
	private RefreshViewPD refresh_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_message_center_list);
		setTitleName("消息中心");
		initView();
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		lv_messagecenter = findListViewById(R.id.lv_messagecenter);
		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_messagecenter);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int position) {
				// Reset before clearing, so the getData call that follows asks for the first page
				// again instead of the next one.
				pager.setFirstPage();
				entities.clear();
				getData();
			}

			@Override
			public void onSnapToBottom(int position) {
				getData();
			}
		});
		mAdapter = new MessageAdapter();
		lv_messagecenter.setAdapter(mAdapter);
		lv_messagecenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes entities directly, which holds only while the list has no
				// header views.
				getMessage(entities.get(position));
			}
		});
		getData();
	}

	private void getData() {
		// Stops before any request or progress dialog once pager reports there are no further
		// pages.
		if (pager.isLastPage()) {
			toast("没有更多了!");
			return;
		}
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getLoginUser().userId);
		map.put("pageNumber", pager.nextPageToStr());
		LoginService.getInstance().getUserMessageList(map,
				new ServiceCallback<CommonListResult<MessageCenterEntity>>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what, CommonListResult<MessageCenterEntity> obj) {
						// When the reply is for the first page, stale rows are dropped, so a
						// refresh replaces the list instead of appending to it.
						if (pager.nextPage() == 1) {
							entities.clear();
						}
						// Records the page just received together with the number of rows it held,
						// before those rows are appended.
						pager.setCurrentPage(pager.nextPage(), obj.data.size());
						entities.addAll(obj.data);
						mAdapter.notifyDataSetChanged();
						hideProgressDialog();
					}
				});
	}

	/**
	 * 查看消息详情，服务端同时标记为已读
	 */
	private void getMessage(final MessageCenterEntity entity) {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", entity.id);
		LoginService.getInstance().getUserMessage(map,
				new ServiceCallback<CommonResult<MessageCenterEntity>>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what, CommonResult<MessageCenterEntity> obj) {
						hideProgressDialog();
						// Falls back to the tapped row when the reply carries no data, so the
						// dialog still has a title and content to show.
						MessageCenterEntity data = obj.data != null ? obj.data : entity;
						// Marks the row read locally so its red badge disappears in setConvertView
						// without reloading the list.
						entity.stage = "1";
						mAdapter.notifyDataSetChanged();
						new SweetAlertDialog(MessageCenterListActivity.this, SweetAlertDialog.NORMAL_TYPE)
								.setTitleText(data.title).setContentText(data.content)
								.setConfirmText("确定").show();
					}
				});
	}

	class MessageAdapter extends BaseAd<MessageCenterEntity> {
		MessageAdapter() {
			setActivity(MessageCenterListActivity.this, entities);
		}

		@Override
		protected View setConvertView(View convertView, int position) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_list_message_center, null);
			}
			MessageCenterEntity entity = mList.get(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(entity.title);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			try {
				// Reformats the server timestamp; if it does not parse, the raw createDate text is
				// shown instead.
				tv_time.setText(Util.toString(entity.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm"));
			} catch (ParseException e) {
				tv_time.setText(entity.createDate);
			}
			// stage 0 未读
			convertView.findViewById(R.id.tv_new).setVisibility("0".equals(entity.stage) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
