/*
 * Collects order-grab filters and broadcasts them with action "huoyuansaixuan" when the right
 * title button is pressed. The filters are a province, city and area, a vehicle requirement, a
 * compartment or goods type code, a date and a multi-select grid. Region picks come back from
 * picker activities through onActivityResult under request codes 20, 21 and 22. They are persisted
 * in SharedPreferencesHelper, which initView restores from and clickRight reads. getSpinner fills
 * both spinners asynchronously, type "5" feeding sp_cx and type "4" feeding sp_cxjg, each with "无"
 * at position 0. Picking a province clears the stored city and area, and picking a city clears the
 * stored area.
 */
package com.bm.unimpededdriverside.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amo.demo.wheelview.ShowDateTimePickerUtil;
import com.amo.demo.wheelview.WheelView;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.adapter.MyGridViewTypeAdapter;
import com.bm.unimpededdriverside.entity.SpinnerEntity;
import com.bm.unimpededdriverside.entity.TypeEntity;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.sort.SelectAreaActivity;
import com.bm.unimpededdriverside.sort.SelectCityActivity;
import com.bm.unimpededdriverside.sort.SelectProviceActivity;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.SpinnerUtil;
import com.bm.unimpededdriverside.view.MyGridView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * 抢单筛选
 */
public class QiangDanSXTwoActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout rl_sheng;
	private LinearLayout rl_shi;
	private LinearLayout rl_qu;
	private TextView tv_sheng;
	private TextView tv_shi;
	private TextView tv_qu;
	private Spinner sp_cx;
	private Spinner sp_cxjg;
	private TextView et_fbdate;
	private MyGridView mygv_type;
	private MyGridViewTypeAdapter adapter;
	/**
	 * Items behind sp_cxjg, replaced by the type "4" response; list index i sits at spinner
	 * position i + 1 because of the leading "无" entry.
	 */
	ArrayList<SpinnerEntity> huowuleixing = new ArrayList<SpinnerEntity>();
	private Context context;
	private ArrayList<TypeEntity> list = new ArrayList<TypeEntity>();// 存储选中状态的实体
	/**
	 * Grid position i maps to listSp.get(i), and adapter.booleans.get(i) holds whether that item
	 * is checked.
	 */
	private ArrayList<SpinnerEntity> listSp = new ArrayList<SpinnerEntity>();// 存储返回数据

	/**
	 * Codes of the currently checked grid items in grid order, rebuilt on every grid click and
	 * turned into JSON in clickRight.
	 */
	private ArrayList<String> listSp2 = new ArrayList<String>();
	/**
	 * The three region codes stay null until a picker returns or initView restores them; onClick
	 * refuses the city picker while proviceCode is empty and the area picker while cityCode is
	 * empty.
	 */
	private String proviceCode;// 省级编码
	private String cityCode;// 市级编码
	private String areaCode;// 区级编码
	/**
	 * Code chosen in sp_cx; the empty string stands for the "无" entry at position 0.
	 */
	private String cx = "";
	private String carBoxTypeCode = "";
	/**
	 * Date from the picker as year-MM-dd, or empty if none was picked.
	 */
	private String date = "";
	private String hwlx = "";
	/**
	 * Items behind sp_cx, replaced by the type "5" response; indexed as position - 1 like
	 * huowuleixing.
	 */
	ArrayList<SpinnerEntity> cheliangyaoqiu = new ArrayList<SpinnerEntity>();
	ArrayList<SpinnerEntity> chexiangjiegou = new ArrayList<SpinnerEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_qiang_dan_sxtwo);
		context = this;
		initView();
		setRightName("确认");
		setTitleName("抢单筛选");
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	@Override
	public void clickRight() {
		// Region codes are read back from SharedPreferencesHelper instead of the fields;
		// onActivityResult saves every pick there, so both sources agree.
		hwlx = new Gson().toJson(listSp2);

		Intent intent = new Intent();
		intent.setAction("huoyuansaixuan");
		Bundle bundle = new Bundle();
		bundle.putString("proviceCode",
				SharedPreferencesHelper.getString("proviceCode"));
		bundle.putString("cityCode", SharedPreferencesHelper.getString("cityCode"));
		bundle.putString("areaCode", SharedPreferencesHelper.getString("areaCode"));
		bundle.putString("clyq", cx);
		bundle.putString("hwTypeCode", carBoxTypeCode);
		bundle.putString("date", date);
		intent.putExtras(bundle);
		// Receivers registered for "huoyuansaixuan" read the filter under the keys proviceCode,
		// cityCode, areaCode, clyq, hwTypeCode and date.
		context.sendBroadcast(intent);
		finish();
		super.clickRight();
	}

	private void initView() {
		rl_sheng = findLinearLayoutById(R.id.rl_sheng);
		rl_shi = findLinearLayoutById(R.id.rl_shi);
		rl_qu = findLinearLayoutById(R.id.rl_qu);
		tv_sheng = findTextViewById(R.id.tv_sheng);
		tv_shi = findTextViewById(R.id.tv_shi);
		tv_qu = findTextViewById(R.id.tv_qu);

		sp_cx = (Spinner) findViewById(R.id.sp_cx);
		sp_cxjg = (Spinner) findViewById(R.id.sp_cxjg);
		et_fbdate = findTextViewById(R.id.et_fbdate);
		mygv_type = (MyGridView) findViewById(R.id.mygv_type);
		rl_sheng.setOnClickListener(this);
		rl_shi.setOnClickListener(this);
		rl_qu.setOnClickListener(this);
		et_fbdate.setOnClickListener(this);

		// The grid adapter shares listSp, so grid position and list index always refer to the same
		// item.
		adapter = new MyGridViewTypeAdapter(context, listSp);
		mygv_type.setAdapter(adapter);
		// Two separate asynchronous requests, type "5" for sp_cx and type "4" for sp_cxjg; each
		// spinner gets its items whenever its response arrives.
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("type", "5");
		getSpinner(map1);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "4");
		getSpinner(map);
		mygv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyGridViewTypeAdapter.ViewHolder holder = (MyGridViewTypeAdapter.ViewHolder) view.getTag();
				// Flipping the checkbox and flipping adapter.booleans through setData keeps the
				// visible state and the stored state in step.
				holder.cb_type.toggle();// 反转
				if (adapter.booleans.get(position)) {
					adapter.setData(position, false);
				} else {
					adapter.setData(position, true);
				}
				// 将选中项的编码添加到集合
				listSp2.clear();
				for (int i = 0; i < listSp.size(); i++) {
					System.out
							.println("++++++++++++++++++++++++++++++++++++++++++++"
									+ adapter.booleans.get(i));
					if (adapter.booleans.get(i))
						listSp2.add(listSp.get(i).code);
				}
			}
		});

		sp_cx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0 is the "无" entry prepended in getSpinner, so list index is position -
				// 1, e.g. position 2 reads cheliangyaoqiu.get(1).
				if (position == 0) {
					cx = "";
				} else
					cx = cheliangyaoqiu.get(position - 1).code;

			}
		});
		sp_cxjg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position == 0) {
					carBoxTypeCode = "";
				} else
					carBoxTypeCode = huowuleixing.get(position - 1).code;

			}
		});
		
		// A saved region is restored only when its code is non-empty, so label and code are set
		// together or not at all.
		if(!TextUtils.isEmpty(SharedPreferencesHelper
				.getString("proviceCode")))
		{
			tv_sheng.setText(SharedPreferencesHelper
					.getString("proviceName"));
			proviceCode = SharedPreferencesHelper
					.getString("proviceCode");
		}
		if(!TextUtils.isEmpty(SharedPreferencesHelper
				.getString("cityCode")))
		{
			tv_shi.setText(SharedPreferencesHelper
					.getString("cityName"));
			cityCode = SharedPreferencesHelper
					.getString("cityCode");
		}
		if(!TextUtils.isEmpty(SharedPreferencesHelper
				.getString("areaCode")))
		{
			tv_qu.setText(SharedPreferencesHelper
					.getString("areaName"));
			areaCode = SharedPreferencesHelper
					.getString("areaCode");
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Each picker uses its own request code, and onActivityResult matches on that code to
		// update the right level.
		switch (v.getId()) {
		case R.id.rl_sheng:
			intent.setClass(context, SelectProviceActivity.class);
			startActivityForResult(intent, 20);
			break;
		case R.id.rl_shi:
			if (TextUtils.isEmpty(proviceCode)) {
				toast("请选择省份");
				break;
			}
			intent.setClass(context, SelectCityActivity.class);
			intent.putExtra("proviceCode", proviceCode);
			startActivityForResult(intent, 21);
			break;
		case R.id.rl_qu:
			if (TextUtils.isEmpty(cityCode)) {
				toast("请选择省份和城市");
				break;
			}
			intent.setClass(context, SelectAreaActivity.class);
			intent.putExtra("cityCode", cityCode);
			startActivityForResult(intent, 22);
			break;
		case R.id.et_fbdate:
			// On the sure button the year is the wheel index plus
			// ShowDateTimePickerUtil.START_YEAR, and month and day are index + 1 padded by the
			// "00" pattern, e.g. month index 2 gives "03" and day index 8 gives "09".
			ShowDateTimePickerUtil.showDateTimePicker(this, new ShowDateTimePickerUtil.InitJt() {
				@Override
				public void initJt(View v, final Dialog dialog,
						final WheelView wv_year, final WheelView wv_month,
						final WheelView wv_day) {
					v.findViewById(R.id.btn_datetime_sure).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									String parten = "00";
									DecimalFormat decimal = new DecimalFormat(
											parten);
									dialog.dismiss();
									// date and the label get the same string, so what is shown is
									// what clickRight sends.
									date = new StringBuilder()
											.append((wv_year.getCurrentItem() + ShowDateTimePickerUtil.START_YEAR))
											.append("-")
											.append(decimal
													.format((wv_month
															.getCurrentItem() + 1)))
											.append("-")
											.append(decimal
													.format((wv_day
															.getCurrentItem() + 1)))
											.toString();
									et_fbdate
											.setText(new StringBuilder()
													.append((wv_year.getCurrentItem() + ShowDateTimePickerUtil.START_YEAR))
													.append("-")
													.append(decimal
															.format((wv_month
																	.getCurrentItem() + 1)))
													.append("-")
													.append(decimal
															.format((wv_day
																	.getCurrentItem() + 1)))
													.toString());
								}
							});
				}
			});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 is handled, and every level takes its label from the "provice"
		// extra. An empty "code" keeps the previous code and label, and those are then saved
		// again.
		if (20 == requestCode && 10 == resultCode) {
			if(!TextUtils.isEmpty(data.getStringExtra("code")))
			{
				tv_sheng.setText(data.getStringExtra("provice"));
				proviceCode = data.getStringExtra("code");
			}
			SharedPreferencesHelper.saveString("proviceCode", proviceCode);
			SharedPreferencesHelper.saveString("proviceName", tv_sheng.getText().toString());
			// A new province removes the saved city and area and resets their labels.
			cityCode = null;
			areaCode = null;
			SharedPreferencesHelper.remove("cityCode");
			SharedPreferencesHelper.remove("cityName");
			SharedPreferencesHelper.remove("areaCode");
			SharedPreferencesHelper.remove("areaName");
			tv_shi.setText("请选择城市");
			tv_qu.setText("请选择区县");
			
		}
		if (21 == requestCode && 10 == resultCode) {
			if(!TextUtils.isEmpty(data.getStringExtra("code")))
			{
				tv_shi.setText(data.getStringExtra("provice"));
				cityCode = data.getStringExtra("code");
			}
			SharedPreferencesHelper.saveString("cityCode", cityCode);
			SharedPreferencesHelper.saveString("cityName", tv_shi.getText().toString());
			// A new city invalidates the stored area, so the area is cleared just as a new
			// province clears both.
			areaCode = null;
			SharedPreferencesHelper.remove("areaCode");
			SharedPreferencesHelper.remove("areaName");
			tv_qu.setText("请选择区县");
		}
		if (22 == requestCode && 10 == resultCode) {
			if(!TextUtils.isEmpty(data.getStringExtra("code")))
			{
				tv_qu.setText(data.getStringExtra("provice"));
				areaCode = data.getStringExtra("code");
			}
			SharedPreferencesHelper.saveString("areaCode", areaCode);
			SharedPreferencesHelper.saveString("areaName", tv_qu.getText().toString());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The captured type in map tells done() which spinner the response belongs to. On error only a
	 * toast is shown and the spinner keeps its current items.
	 */
	private void getSpinner(final HashMap<String, String> map) {
		LoginService.getInstance().getSpinnerList(map,
				new ServiceCallback<CommonListResult<SpinnerEntity>>() {
					@Override
					public void error(String msg) {
						toast(msg);
					}

					@Override
					public void done(int what,
							CommonListResult<SpinnerEntity> obj) {
						if (("4").equals(map.get("type"))) {
							// A null list shows a toast and returns early, leaving the spinner and
							// its list field unchanged.
							if (obj.data == null) {
								toast("类表为空");
								return;
							}
							// One slot more than the data, e.g. three items give ["无", name0,
							// name1, name2], so slot positions match the position - 1 lookup in
							// the selection listeners.
							String[] s = new String[obj.data.size() + 1];
							huowuleixing = obj.data;
							for (int i = 1; i < huowuleixing.size() + 1; i++) {
								s[0] = "无";
								s[i] = huowuleixing.get(i - 1).name;
							}
							SpinnerUtil spinnerUtil = new SpinnerUtil(sp_cxjg,
									R.layout.spinner_item, s, 0);
							spinnerUtil.showSpinner();
						}

						if (("5").equals(map.get("type"))) {
							if (obj.data == null) {
								toast("类表为空");
								return;
							}
							String[] s = new String[obj.data.size() + 1];
							cheliangyaoqiu = obj.data;
							for (int i = 1; i < cheliangyaoqiu.size() + 1; i++) {
								s[0] = "无";
								s[i] = cheliangyaoqiu.get(i - 1).name;
							}
							SpinnerUtil spinnerUtil = new SpinnerUtil(sp_cx,
									R.layout.spinner_item, s, 0);
							spinnerUtil.showSpinner();
						}

					}
				});
	}

}
