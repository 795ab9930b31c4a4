/*
 * Second step of the profile flow. It receives the RegisterPostEntity from step one, collects
 * vehicle data, adds it to the entity and forwards it to WanShanZLAc_3. The data covers plate,
 * registration date from a wheel picker, vehicle type, box structure, box dimensions, load and
 * unit. Vehicle-type and box-structure spinners are filled asynchronously through the login
 * service, with request types "5" and "6". Their selection listeners map a position to the code in
 * the list that was loaded. Local unit, length and axle arrays fill the other spinners. Like step
 * one, it finishes on a "WanShanFinish" broadcast registered in init and unregistered in
 * onDestroy.
 */
package com.bm.unimpededdriverside.activity.person.update;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.amo.demo.wheelview.ShowDateTimePickerUtil;
import com.amo.demo.wheelview.WheelView;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.entity.SpinnerEntity;
import com.bm.unimpededdriverside.post.RegisterPostEntity;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.SpinnerUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class WanShanZLAc_2 extends BaseActivity {
	// controls
	private EditText et_cph;
	private EditText et_sprq;
	private Spinner spin_cllx;
	private Spinner spin_cxjg;
	private Spinner spin_dw;
	private TextView et_ggchang, et_ggkuan, et_gggao;
	private EditText et_zz;
	private Spinner spin_cc;
	private Spinner spin_tglz;
	private TextView btn_next;
	// controls end
	private Context context;
	private RegisterPostEntity post;
	// 车辆类型
	private String carTypeCode = "1";
	// 车箱结构
	private String carBoxTypeCode = "1";
	// 车长
	private String carChangCode = "1";
	// 载重单位
	private String unit = UNITS[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_wan_shan_zl_2);
		context = this;
		setTitleName("完善资料");
		init();
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(braodCast);
		super.onDestroy();
	}

	private MyBraodCast braodCast;

	private class MyBraodCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	}

	/**
	 * unit is taken from UNITS by spinner position, so this order must match spin_dw. CAR_LENGTHS fills
	 * spin_cc and TRAILER_AXLES fills spin_tglz.
	 */
	private static final String[] UNITS = new String[] { "吨", "公斤" };
	private static final String[] TRAILER_AXLES = new String[] { "不限", "半挂一拖二", "半挂一拖三", "半挂二拖二", "半挂二拖三", "前四后四半挂", "前四后四", "前四后六", "前四后八", "后八挂", "五轮车", "单桥", "双桥", "四桥", "五桥", "六桥", "七桥",
			"八桥", "九桥", "全挂", "其他", };
	private static final String[] CAR_LENGTHS = new String[] { "9.5", "10.5", "11.5", "12.5", "13.5", "其他", };
	private static final String[] BOX_TYPES = new String[] { "集装箱", "高栏", "封闭", "普通", "平板" };

	private void init() {
		// 接受广播
		braodCast = new MyBraodCast();
		registerReceiver(braodCast, new IntentFilter("WanShanFinish"));
		// The next-button handler writes into this object, so the screen expects to be started
		// with a "post" extra from step one.
		post = (RegisterPostEntity) getIntent().getSerializableExtra("post");

		// 获取控件
		btn_next = (TextView) findViewById(R.id.btn_next);
		et_cph = (EditText) findViewById(R.id.et_cph);
		et_sprq = (EditText) findViewById(R.id.et_sprq);
		spin_cllx = (Spinner) findViewById(R.id.spin_cllx);
		spin_cxjg = (Spinner) findViewById(R.id.spin_cxjg);
		spin_dw = (Spinner) findViewById(R.id.spin_dw);
		et_ggchang = (TextView) findViewById(R.id.et_ggchang);
		et_ggkuan = (TextView) findViewById(R.id.et_ggkuan);
		et_gggao = (TextView) findViewById(R.id.et_gggao);
		et_zz = (EditText) findViewById(R.id.et_zz);
		spin_cc = (Spinner) findViewById(R.id.spin_cc);

		spin_tglz = (Spinner) findViewById(R.id.spin_tglz);
		// 上牌日期
		et_sprq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowDateTimePickerUtil.showDateTimePicker(WanShanZLAc_2.this, new ShowDateTimePickerUtil.InitJt() {

					@Override
					public void initJt(View view, final Dialog dialog, final WheelView wv_year, final WheelView wv_month, final WheelView wv_day) {
						view.findViewById(R.id.btn_datetime_sure).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The wheels report zero-based indexes. Year is offset by
								// START_YEAR, and month and day get +1 and are padded to two
								// digits by the "00" pattern. Indexes 3, 0 and 8 give
								// "(START_YEAR+3)-01-09".
								String parten = "00";
								DecimalFormat decimal = new DecimalFormat(parten);
								dialog.dismiss();
								et_sprq.setText("" + (wv_year.getCurrentItem() + ShowDateTimePickerUtil.START_YEAR) + "-" + decimal.format(wv_month.getCurrentItem() + 1) + "-" + decimal.format(wv_day.getCurrentItem() + 1));
							}
						});

					}
				});
			}
		});

		// 车长
		spin_cc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// 车辆类型
		spin_cllx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 车辆类别编号
				carTypeCode = cheliangleixing.get(position).code;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// 车厢结构
		spin_cxjg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 车厢编号
				carBoxTypeCode = chexiangjiegou.get(position).code;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// 载重单位
		spin_dw.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				unit = UNITS[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// 下一步
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only plate, date and load are required; width, length and height are copied even
				// when empty.
				if (TextUtils.isEmpty(et_cph.getText())) {
					toast("车牌号不能为空");
					return;
				}
				if (TextUtils.isEmpty(et_sprq.getText())) {
					toast("上牌日期不能为空");
					return;
				}
				if (TextUtils.isEmpty(et_zz.getText())) {
					toast("载重不能为空");
					return;
				}
				post.carMember = et_cph.getText().toString();
				post.registrationDate = et_sprq.getText().toString();
				post.carTypeCode = carTypeCode;
				post.carBoxTypeCode = carBoxTypeCode;
				post.carBoxLong = et_ggchang.getText().toString();
				post.carBoxWide = et_ggkuan.getText().toString();
				post.carBoxHigh = et_gggao.getText().toString();
				post.weight = et_zz.getText().toString();
				post.unit = unit;
				Intent intent = new Intent();
				intent.setClass(context, WanShanZLAc_3.class);
				intent.putExtra("post", post);
				startActivity(intent);
			}
		});
		// 车辆类型
		HashMap<String, String> map1 = new HashMap<String, String>();
		// 5
		map1.put("type", "5");
		getSpinner(map1);
		// 车箱结构
		HashMap<String, String> map2 = new HashMap<String, String>();
		// 6
		map2.put("type", "6");
		getSpinner(map2);
		// 载重单位
		SpinnerUtil spinnerUtil = new SpinnerUtil(spin_dw, R.layout.spinner_item, UNITS, 0);
		spinnerUtil.showSpinner();

		// 车长
		SpinnerUtil spinnerUtil2 = new SpinnerUtil(spin_cc, R.layout.spinner_item, CAR_LENGTHS, 0);
		spinnerUtil2.showSpinner();

		// 挂斗类型
		SpinnerUtil spinnerUtil3 = new SpinnerUtil(spin_tglz, R.layout.spinner_item, TRAILER_AXLES, 0);
		spinnerUtil3.showSpinner();

	}

	/**
	 * Both lists are empty until their responses arrive, and they are replaced with the service's
	 * data on success.
	 */
	ArrayList<SpinnerEntity> cheliangleixing = new ArrayList<SpinnerEntity>();
	ArrayList<SpinnerEntity> chexiangjiegou = new ArrayList<SpinnerEntity>();

	/**
	 * 获取车辆类型或车箱结构列表
	 */
	private void getSpinner(final HashMap<String, String> map) {
		LoginService.getInstance().getSpinnerList(map, new ServiceCallback<CommonListResult<SpinnerEntity>>() {

			@Override
			public void error(String msg) {
				toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<SpinnerEntity> obj) {
				// 填入
				if ("5".equals(map.get("type"))) {
					// 车辆类别
					if (obj.data == null) {
						toast("类表为空");
						return;
					}
					String[] s = new String[obj.data.size()];
					cheliangleixing = obj.data;
					for (int i = 0; i < cheliangleixing.size(); i++) {
						s[i] = cheliangleixing.get(i).name;
					}
					SpinnerUtil spinnerUtil = new SpinnerUtil(spin_cllx, R.layout.spinner_item, s, 0);
					spinnerUtil.showSpinner();
				}
				if ("6".equals(map.get("type"))) {
					// 车箱结构
					if (obj.data == null) {
						toast("类表为空");
						return;
					}
					String[] s = new String[obj.data.size()];
					chexiangjiegou = obj.data;
					for (int i = 0; i < chexiangjiegou.size(); i++) {
						s[i] = chexiangjiegou.get(i).name;
					}
					SpinnerUtil spinnerUtil = new SpinnerUtil(spin_cxjg, R.layout.spinner_item, s, 0);
					spinnerUtil.showSpinner();
				}
			}

		});
	}

}
