/*
 * Collects filter criteria for grabbing orders and broadcasts them when the user confirms. The
 * criteria are a province, city and area picked through chained picker screens, a vehicle
 * requirement and a box structure from two spinners filled by the service, and a date from a wheel
 * picker. Region picks are saved to SharedPreferencesHelper as soon as they return and are
 * restored in initView, so they persist between visits. Choosing a province clears the city and
 * area, and choosing a city clears the area. A vehicle requirement choice triggers a second load
 * of box structures keyed by its code.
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
import com.bm.unimpededdriverside.entity.SpinnerEntity;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.sort.SelectAreaActivity;
import com.bm.unimpededdriverside.sort.SelectCityActivity;
import com.bm.unimpededdriverside.sort.SelectProviceActivity;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.SpinnerUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 抢单筛选
 */
public class QiangDanSXActivity extends BaseActivity implements View.OnClickListener
{

	private Context context;
	// 页面控件
	private LinearLayout rl_sheng, rl_shi, rl_qu;
	private TextView tv_sheng, tv_shi, tv_qu, tv_date;
	private Spinner sp_cx, sp_cxjg;
	/**
	 * cx and carBoxTypeCode start empty, so the broadcast carries "" when "无" is selected or
	 * nothing is picked; the region codes stay null until they are restored or picked.
	 */
	private String proviceCode, cityCode, areaCode, cx = "", carBoxTypeCode = "";
	private String date = "";

	/**
	 * Both lists follow their spinner entries shifted by one, because spinner position 0 is always
	 * "无". Spinner position p > 0 therefore maps to list index p - 1.
	 */
	ArrayList<SpinnerEntity> cheliangyaoqiu = new ArrayList<SpinnerEntity>();
	ArrayList<SpinnerEntity> chexiangjiegou = new ArrayList<SpinnerEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_qiang_dan_sx);
		context = QiangDanSXActivity.this;
		initView();
		setRightName("确认");
		setTitleName("抢单筛选");
		MyActivityManager.getInstance().pushStack(QiangDanSXActivity.this);
	}

	/**
	 * 头部左边
	 */
	@Override
	public void clickLeft()
	{
		finish();
		super.clickLeft();
	}

	/**
	 * 头部右边
	 */
	@Override
	public void clickRight()
	{
		Intent intent = new Intent();
		intent.setAction("saixuan");
		// 把筛选条件存入Intent并广播
		Bundle bundle = new Bundle();
		// The region codes are read back from preferences rather than the fields; onActivityResult
		// saves each pick right away, so the two normally agree.
		bundle.putString("proviceCode",
				SharedPreferencesHelper.getString("proviceCode"));
		bundle.putString("cityCode",
				SharedPreferencesHelper.getString("cityCode"));
		bundle.putString("areaCode",
				SharedPreferencesHelper.getString("areaCode"));
		bundle.putString("cx", cx);
		bundle.putString("date", date);
		bundle.putString("carBoxTypeCode", carBoxTypeCode);
		intent.putExtras(bundle);
		sendBroadcast(intent);
		finish();
		super.clickRight();
	}

	/**
	 * 处理布局
	 */
	private void initView()
	{
		rl_sheng = findLinearLayoutById(R.id.rl_sheng);// 省
		rl_shi = findLinearLayoutById(R.id.rl_shi);// 市
		rl_qu = findLinearLayoutById(R.id.rl_qu);// 区

		tv_sheng = findTextViewById(R.id.tv_sheng);
		tv_shi = findTextViewById(R.id.tv_shi);
		tv_qu = findTextViewById(R.id.tv_qu);

		sp_cx = (Spinner) findViewById(R.id.sp_cx);//车辆要求
		sp_cxjg = (Spinner) findViewById(R.id.sp_cxjg);//车厢结构

		tv_date = findTextViewById(R.id.tv_date);// 时间

		rl_sheng.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		rl_shi.setOnClickListener(this);
		rl_qu.setOnClickListener(this);

		// Type "5" requests the vehicle requirement list. Its result goes to sp_cx through the
		// type check in getSpinner's callback.
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("type", "5");
		// 车辆要求
		getSpinner(map1);

		sp_cx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3)
			{
				// Position 0 means no requirement. In that case cx is cleared and the box
				// structure spinner is emptied, since box structures depend on a chosen
				// requirement. Any other position loads type "6" filtered by codeFK; for example,
				// position 2 uses cheliangyaoqiu.get(1).code.
				if (arg2 == 0)
				{
					cx = "";
					chexiangjiegou.clear();
					SpinnerUtil spinnerUtil = new SpinnerUtil(sp_cxjg,
							R.layout.spinner_item, new String[] {}, 0);
					spinnerUtil.showSpinner();
				} else
				{
					cx = cheliangyaoqiu.get(arg2 - 1).code;
					System.out.println("jiangshihuahua ");
					HashMap<String, String> map2 = new HashMap<String, String>();
					map2.put("type", "6");
					map2.put("codeFK", cx);
					getSpinner(map2);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		sp_cxjg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3)
			{
				// Uses the same one-off mapping as sp_cx: position 0 gives "", and position p
				// gives chexiangjiegou.get(p - 1).code.
				if (arg2 == 0)
					carBoxTypeCode = "";
				else
					carBoxTypeCode = chexiangjiegou.get(arg2 - 1).code;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		// Restores the saved region labels and codes only when the saved code is non-empty, so the
		// layout's placeholder text stays otherwise.
		if (!TextUtils.isEmpty(SharedPreferencesHelper
				.getString("proviceCode")))
		{
			// 省份名称
			tv_sheng.setText(SharedPreferencesHelper.getString("proviceName"));
			proviceCode = SharedPreferencesHelper.getString("proviceCode");
		}
		if (!TextUtils.isEmpty(SharedPreferencesHelper.getString("cityCode")))
		{
			// 城市名称
			tv_shi.setText(SharedPreferencesHelper.getString("cityName"));
			cityCode = SharedPreferencesHelper.getString("cityCode");
		}
		if (!TextUtils.isEmpty(SharedPreferencesHelper.getString("areaCode")))
		{
			// 区县名称
			tv_qu.setText(SharedPreferencesHelper.getString("areaName"));
			areaCode = SharedPreferencesHelper.getString("areaCode");
		}
	}

	/**
	 * 页面事件
	 */
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		switch (v.getId())
		{
		case R.id.rl_sheng:
			// 弹出页面选择
			intent.setClass(context, SelectProviceActivity.class);
			startActivityForResult(intent, 20);
			break;
		// Enforces the pick order: a city needs a province code, and an area needs a city code.
		// Each request code matches a branch in onActivityResult.
		case R.id.rl_shi:
			if (TextUtils.isEmpty(proviceCode))
				toast("请选择省份");
			else
			{
				intent.setClass(context, SelectCityActivity.class);
				intent.putExtra("proviceCode", proviceCode);
				startActivityForResult(intent, 21);
			}
			break;
		case R.id.rl_qu:
			if (TextUtils.isEmpty(cityCode))
				toast("请选择省份和城市");
			else
			{
				intent.setClass(context, SelectAreaActivity.class);
				intent.putExtra("cityCode", cityCode);
				startActivityForResult(intent, 22);
			}
			break;

		case R.id.tv_date:
			// 起始日期
			ShowDateTimePickerUtil.showDateTimePicker(this,
					new ShowDateTimePickerUtil.InitJt()
					{

						@Override
						public void initJt(final View view, final Dialog dialog,
								final WheelView wv_year, final WheelView wv_month,
								final WheelView wv_day)
						{
							view.findViewById(R.id.btn_datetime_sure).setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// The wheels return zero-based indices, so month and day get
									// +1, and the year is offset from START_YEAR. The "00" format
									// pads single digits. For example, indices 3, 0 and 8 give
									// (START_YEAR + 3) + "-01-09".
									DecimalFormat decimal = new DecimalFormat("00");
									dialog.dismiss();
									date = (ShowDateTimePickerUtil.START_YEAR + wv_year.getCurrentItem())
											+ "-" + decimal.format(wv_month.getCurrentItem() + 1) + "-"
											+ decimal.format(wv_day.getCurrentItem() + 1);
									tv_date.setText((ShowDateTimePickerUtil.START_YEAR + wv_year.getCurrentItem())
											+ "-" + decimal.format(wv_month.getCurrentItem() + 1) + "-"
											+ decimal.format(wv_day.getCurrentItem() + 1));
								}
							});
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * 返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 下一个节点（返回）
		if ((20 == requestCode) && (10 == resultCode))
		{
			// If the returned code is empty, the previous code and label are kept and saved again
			// as they are.
			if (!TextUtils.isEmpty(data.getStringExtra("code")))
			{
				// 省份名称
				tv_sheng.setText(data.getStringExtra("provice"));
				proviceCode = data.getStringExtra("code");
			}
			// 保存到本地
			SharedPreferencesHelper.saveString("proviceCode", proviceCode);
			SharedPreferencesHelper.saveString("proviceName", tv_sheng
					.getText().toString());
			// A new province invalidates the lower levels. The fields, the saved keys and the
			// labels are all reset so that a stale city or area cannot be sent.
			cityCode = null;
			areaCode = null;
			SharedPreferencesHelper.remove("cityCode");
			SharedPreferencesHelper.remove("cityName");
			SharedPreferencesHelper.remove("areaCode");
			SharedPreferencesHelper.remove("areaName");
			tv_shi.setText("请选择城市");
			tv_qu.setText("请选择区县");
		}
		if ((21 == requestCode) && (10 == resultCode))
		{
			if (!TextUtils.isEmpty(data.getStringExtra("code")))
			{
				// 城市名称
				tv_shi.setText(data.getStringExtra("provice"));
				cityCode = data.getStringExtra("code");
			}
			// 保存到本地
			SharedPreferencesHelper.saveString("cityCode", cityCode);
			SharedPreferencesHelper.saveString("cityName", tv_shi.getText()
					.toString());
			// A new city invalidates only the area; the province is left unchanged.
			areaCode = null;
			SharedPreferencesHelper.remove("areaCode");
			SharedPreferencesHelper.remove("areaName");
			tv_qu.setText("请选择区县");
		}
		if ((22 == requestCode) && (10 == resultCode))
		{
			if (!TextUtils.isEmpty(data.getStringExtra("code")))
			{
				// 区县名称
				tv_qu.setText(data.getStringExtra("provice"));
				areaCode = data.getStringExtra("code");
			}
			// 保存到本地
			SharedPreferencesHelper.saveString("areaCode", areaCode);
			SharedPreferencesHelper.saveString("areaName", tv_qu.getText()
					.toString());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取Spinner数据
	private void getSpinner(final HashMap<String, String> map)
	{
		// Both spinner loads share this method. The callback tells them apart by the "type" of the
		// request map it captured, not by anything in the response.
		LoginService.getInstance().getSpinnerList(map,
				new ServiceCallback<CommonListResult<SpinnerEntity>>()
				{

					@Override
					public void error(String msg)
					{
						toast(msg);

					}

					@Override
					public void done(int what, CommonListResult<SpinnerEntity> obj)
					{
						// Type "5" fills the vehicle requirement spinner. Null data shows a toast
						// and leaves the spinner untouched.
						if ("5".equals(map.get("type")))
						{
							if (obj.data == null)
							{
								toast("类表为空");
								return;
							} else
							{
								int index = 0;
								// The array is one longer than the data so that "无" fills slot 0.
								// For example, three entries become {"无", name0, name1, name2},
								// with index 0 preselected.
								String[] s = new String[obj.data.size() + 1];
								// Replacing the list keeps its indices aligned with the spinner
								// positions that onItemSelected reads.
								cheliangyaoqiu = obj.data;
								for (int i = 1; i < cheliangyaoqiu.size() + 1; i++)
								{
									s[0] = "无";
									s[i] = cheliangyaoqiu.get(i - 1).name;
								}
								SpinnerUtil spinnerUtil = new SpinnerUtil(sp_cx, R.layout.spinner_item, s, index);
								spinnerUtil.showSpinner();
							}
						}
						// Type "6" fills the box structure spinner from the codeFK-filtered
						// result. Null data shows a toast and keeps the previous entries.
						if ("6".equals(map.get("type")))
						{
							if (obj.data != null)
							{
								int index = 0;
								String[] s = new String[obj.data.size() + 1];
								// Replaced here so that sp_cxjg's listener resolves positions
								// against the list that matches the spinner just shown.
								chexiangjiegou = obj.data;
								for (int i = 1; i < chexiangjiegou.size() + 1; i++)
								{
									s[0] = "无";
									s[i] = chexiangjiegou.get(i - 1).name;
								}
								SpinnerUtil spinnerUtil = new SpinnerUtil(sp_cxjg, R.layout.spinner_item, s, index);
								spinnerUtil.showSpinner();
							} else
							{
								toast("类表为空");
								return;
							}
						}
					}
				});
	}
}
