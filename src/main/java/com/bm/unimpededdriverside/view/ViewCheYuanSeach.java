/*
 * Searches and pages a list of XuanZeShenSuDingDanEntity rows and must be inflated with a MainAc
 * context, since init casts to it. Every request goes through getData: pull-down refresh, pull-up
 * load, the keyword search and the province, city and area pickers each build a map of filters,
 * reset the pager when they start over, and leave paging and fixed fields to getData. Results
 * accumulate in cheYuanSeachEntities, the list the adapter shows, so it is changed in place and
 * followed by notifyDataSetChanged. The pickers read regions from a local city.db and keep the
 * chosen province and city codes for the next level.
 */
package com.bm.unimpededdriverside.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.DingDanDetialActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.QiangDanSXActivity;
import com.bm.unimpededdriverside.adapter.CheYuanAdapter;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.helper.Pager;
import com.bm.unimpededdriverside.helper.UITools;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.service.ShouYeService;
import com.bm.unimpededdriverside.util.DBManager;
import com.bm.unimpededdriverside.util.PopWindowUtil;
import com.bm.unimpededdriverside.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车源搜索: 关键字, 省/市/区筛选, 分页列表(ordersType 2)
 */
public class ViewCheYuanSeach extends LinearLayout {

	private ListView lv_cheyuan_message;
	private RefreshViewPD refresh_view;
	private CheYuanAdapter cheYuanAdapter;
	/**
	 * Shared with the adapter and indexed by row position in the item click handler.
	 */
	public ArrayList<XuanZeShenSuDingDanEntity> cheYuanSeachEntities = new ArrayList<XuanZeShenSuDingDanEntity>();
	public Pager pager = new Pager(10);
	private EditText et_seach_key;
	private LinearLayout ll_sheng, ll_shi, ll_qu;
	private TextView tv_sheng, tv_shi, tv_qu;
	private MainAc mainAc;
	/**
	 * An empty string means nothing chosen yet; the city and area pickers test for it.
	 */
	private String proviceCode = "", cityCode = "";
	private HashMap<String, String> filter = new HashMap<String, String>();// 第1页的筛选条件, 翻页时沿用

	public ViewCheYuanSeach(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewCheYuanSeach(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.vw_cheyuan, this, true);
		mainAc = (MainAc) getContext();
		et_seach_key = (EditText) findViewById(R.id.et_seach_key);
		lv_cheyuan_message = (ListView) findViewById(R.id.lv_cheyuan_message);
		ll_sheng = (LinearLayout) findViewById(R.id.ll_sheng);
		ll_shi = (LinearLayout) findViewById(R.id.ll_shi);
		ll_qu = (LinearLayout) findViewById(R.id.ll_qu);
		tv_sheng = (TextView) findViewById(R.id.tv_sheng);
		tv_shi = (TextView) findViewById(R.id.tv_shi);
		tv_qu = (TextView) findViewById(R.id.tv_qu);
		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_cheyuan_message);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int distance) {
				// When this request is page 1, getData saves the empty map as the filter, so a
				// refresh drops any keyword or region filter chosen before.
				pager.setFirstPage();
				getData(new HashMap<String, String>());
			}

			@Override
			public void onSnapToBottom(int distance) {
				// For later pages getData merges the saved filter into this empty map.
				getData(new HashMap<String, String>());
			}
		});
		TextView emptyView = new TextView(mainAc);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView.setText("没有此类信息");
		emptyView.setTextColor(Color.GRAY);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(GONE);
		((ViewGroup) lv_cheyuan_message.getParent()).addView(emptyView);
		lv_cheyuan_message.setEmptyView(emptyView);
		cheYuanAdapter = new CheYuanAdapter(mainAc, cheYuanSeachEntities);
		lv_cheyuan_message.setAdapter(cheYuanAdapter);

		ll_sheng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker(0);
			}
		});
		ll_shi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no province chosen, the province list opens instead of the city list.
				showPicker("".equals(proviceCode) ? 0 : 1);// 先选省
			}
		});
		ll_qu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no city chosen this also falls back to the province list.
				showPicker("".equals(cityCode) ? 0 : 2);// 先选市
			}
		});
		((RelativeLayout) findViewById(R.id.rl_more_seach)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainAc.startActivity(new Intent(mainAc, QiangDanSXActivity.class));
			}
		});
		((ImageView) findViewById(R.id.iv_seach)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing and notifying first removes the old rows at once instead of when the
				// reply arrives.
				cheYuanSeachEntities.clear();
				cheYuanAdapter.notifyDataSetChanged();
				pager.setFirstPage();
				HashMap<String, String> map = new HashMap<String, String>();
				// An empty keyword adds no key entry, so the search runs unfiltered.
				if (!TextUtils.isEmpty(et_seach_key.getText())) {
					map.put("key", et_seach_key.getText().toString());
				}
				getData(map);
			}
		});
		lv_cheyuan_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(mainAc, DingDanDetialActivity.class);
				// arg2 indexes the backing list directly, which holds because the adapter shows
				// this same list and no header is added here.
				intent.putExtra("ordersId", cheYuanSeachEntities.get(arg2).ordersId);
				mainAc.startActivity(intent);
			}
		});
		getData(new HashMap<String, String>());
	}

	/**
	 * 请求车源列表, 每次都带上页码和ordersType 2, ordersStage 1; 后面的页沿用第1页的筛选条件
	 */
	public void getData(HashMap<String, String> map) {
		// Toasts and returns without any request, leaving the list as it is.
		if (pager.isLastPage()) {
			mainAc.toast("没有更多了!");
			return;
		}
		// Page 1 stores a copy so later edits to map cannot change it; later pages add the saved
		// entries, which overwrite any equal keys in map.
		if (pager.nextPage() == 1) {
			filter = new HashMap<String, String>(map);
		} else {
			map.putAll(filter);
		}
		// These three are put last, so they override the same keys from map or the filter.
		map.put("pageNumber", pager.nextPageToStr());
		map.put("ordersType", "2");
		map.put("ordersStage", "1");
		mainAc.showProgressDialog();
		ShouYeService.getInstance().getCheYuanSeachList(map, new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {
			@Override
			public void error(String msg) {
				// The pager is left as it was on error.
				mainAc.hideProgressDialog();
				mainAc.toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<XuanZeShenSuDingDanEntity> obj) {
				// Page 1 replaces the list, so a refresh needs no clear beforehand; this test runs
				// before setCurrentPage records the reply.
				if (pager.nextPage() == 1) {
					cheYuanSeachEntities.clear();
				}
				// Records the page together with the number of rows it returned.
				pager.setCurrentPage(pager.nextPage(), obj.data.size());
				cheYuanSeachEntities.addAll(obj.data);
				cheYuanAdapter.notifyDataSetChanged();
				mainAc.hideProgressDialog();
			}
		});
	}

	/**
	 * 弹出省(0)/市(1)/区(2)列表, 选中后按始发地重新搜索
	 */
	private void showPicker(final int level) {
		final ArrayList<String> codes = new ArrayList<String>();
		final ArrayList<String> names = new ArrayList<String>();
		DBManager dbManager = new DBManager(mainAc);
		dbManager.openDatabaseByName("city.db", R.raw.citydb);
		String[] sql = { "select _code,_name from tb_province", "select _code,_name from tb_city where _provincecode=?",
				"select _code,_name from tb_area where _citycode=?" };
		// Level picks the query: provinces take no argument, cities filter by proviceCode, areas
		// by cityCode.
		Cursor cursor = dbManager.getDatabase().rawQuery(sql[level],
				level == 0 ? null : new String[] { level == 1 ? proviceCode : cityCode });
		while (cursor.moveToNext()) {
			codes.add(cursor.getString(0));
			names.add(cursor.getString(1));
		}
		// codes and names are filled in the same order, so one row position indexes both.
		cursor.close();
		int w = UITools.getWindowWith(getContext());
		// The width-based arguments move with level: on a 1080 px window the city picker (level 1)
		// gets 216 and 432.
		new PopWindowUtil(getContext(), R.layout.pop_city).getPopupWindowInstance(new PopWindowUtil.InitView() {
			@Override
			public void initView(View popupWindow, final PopupWindow mPopupWindow) {
				ListView lv_qy = (ListView) popupWindow.findViewById(R.id.lv_qy);
				lv_qy.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.list_item_sx, R.id.tv_sx, names));
				lv_qy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						mPopupWindow.dismiss();
						HashMap<String, String> map = new HashMap<String, String>();
						// Province: clears the city code, resets the lower labels and filters by
						// province alone.
						if (level == 0) {
							proviceCode = codes.get(arg2);
							cityCode = "";
							tv_sheng.setText(names.get(arg2));
							tv_shi.setText("市");
							tv_qu.setText("区");
						} else if (level == 1) {
							cityCode = codes.get(arg2);
							tv_shi.setText(names.get(arg2));
							tv_qu.setText("区");
							map.put("beginCityCode", cityCode);
						} else {
							// Area: filters by all three codes; the area code is not kept, so the
							// next area list still comes from cityCode.
							tv_qu.setText(names.get(arg2));
							map.put("beginCityCode", cityCode);
							map.put("beginAreaCode", codes.get(arg2));
						}
						// Every level sends the province code, so a city or area search stays
						// inside it.
						map.put("beginProvinceCode", proviceCode);
						cheYuanSeachEntities.clear();
						cheYuanAdapter.notifyDataSetChanged();
						// Resetting the pager lets getData treat this as page 1 and save map as
						// the filter for later pages.
						pager.setFirstPage();
						getData(map);
					}
				});
			}
		}, ll_sheng, Gravity.LEFT + Gravity.TOP, w * level / 5, mainAc.getResources().getDimensionPixelSize(R.dimen.height), w * 2 / 5, 500);
	}
}
