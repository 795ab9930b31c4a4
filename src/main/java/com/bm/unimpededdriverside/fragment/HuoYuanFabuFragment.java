/*
 * Runs a form for publishing a route: departure and arrival dates, a validity range, and a start
 * and end location. Once built, it registers a broadcast receiver, binds its views and asks
 * CheYuanFaBuService for an earlier entry for the logged-in user. That reply prefills the form and
 * replaces the post entity. The four date rows open a wheel picker that writes a yyyy-MM-dd string
 * back into their text view, and location choices arrive by broadcast, tagged start or end. The qd
 * and zd fields hold the shared location state: setData and the receiver write it, and onClick
 * reads it to seed AddressDetailsActivity and to fill post before CarSourceReleaseActivity starts.
 */
package com.bm.unimpededdriverside.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amo.demo.wheelview.ShowDateTimePickerUtil;
import com.amo.demo.wheelview.WheelView;
import com.bm.unimpededdriverside.CarSourceReleaseActivity;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.AddressDetailsActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.post.CheYuanFaBuEntity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.CheYuanFaBuService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.Util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("NewApi")
public class HuoYuanFabuFragment extends Fragment implements View.OnClickListener {

	/**
	 * Inflated root that initView searches for its children, so it must be set before initView
	 * runs.
	 */
	View view;
	private TextView tv_xyb;
	private LinearLayout ll_qydate;
	private TextView tv_qydate;
	private LinearLayout ll_dddate;
	private TextView tv_dddate;
	private LinearLayout ll_yxqdate;
	private TextView tv_yxqdate;
	private LinearLayout ll_zhi;
	private TextView tv_zhi;
	private TextView tv_qd;
	private TextView tv_zd;
	private RelativeLayout rl_zd;
	private RelativeLayout rl_qd;
	/**
	 * Host activity cast to MainAc, used for toasts and the progress dialog, so the fragment only
	 * works inside a MainAc.
	 */
	private MainAc mainAc;
	// 广播
	private MyBroadCast myBroadCast;

	/**
	 * Start-location state, filled by setData from the entity's begin fields or by the receiver
	 * for the start tag. Whether qdshengCode is empty decides if rl_qd passes these values on.
	 */
	private String qdshengCode;
	private String qdshiCode;
	private String qdquCode;
	private String qdsheng;
	private String qdshi;
	private String qdqu;
	private String qdaddress;

	/**
	 * End-location state, filled by setData from the entity's end fields or by the receiver for
	 * the end tag. Whether zdshengCode is empty decides if rl_zd passes these values on.
	 */
	private String zdshengCode;
	private String zdshiCode;
	private String zdquCode;
	private String zdsheng;
	private String zdshi;
	private String zdqu;
	private String zdaddress;
	
	/**
	 * The server entity replaces this in getData, so fields that onClick never assigns come from
	 * that response. If the response has no data, they keep their defaults.
	 */
	private CheYuanFaBuEntity post=new CheYuanFaBuEntity();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fg_huoyuan_fb, null);
		mainAc = (MainAc) getActivity();

		// 注册广播
		myBroadCast = new MyBroadCast();
		// Location picks must be broadcast with exactly this action string to reach the fragment.
		// The matching unregisterReceiver call is in onDestroy.
		getActivity()
				.registerReceiver(myBroadCast,
						new IntentFilter(
								"com.bm.unimpededdriverside.fragment.HuoYuanFabuFragment"));

		initView();
		return view;
	}

	private void initView() {
		tv_xyb = (TextView) view.findViewById(R.id.tv_xyb);
		tv_qydate = (TextView) view.findViewById(R.id.tv_qydate);
		tv_dddate = (TextView) view.findViewById(R.id.tv_dddate);
		tv_yxqdate = (TextView) view.findViewById(R.id.tv_yxdate);

		tv_zhi = (TextView) view.findViewById(R.id.tv_zhi);
		tv_qd = (TextView) view.findViewById(R.id.tv_qd);
		tv_zd = (TextView) view.findViewById(R.id.tv_zd);

		ll_qydate = (LinearLayout) view.findViewById(R.id.ll_qydate);
		ll_dddate = (LinearLayout) view.findViewById(R.id.ll_dddate);
		ll_yxqdate = (LinearLayout) view.findViewById(R.id.ll_yxdate);
		ll_zhi = (LinearLayout) view.findViewById(R.id.ll_zhi);
		rl_zd = (RelativeLayout) view.findViewById(R.id.rl_zd);
		rl_qd = (RelativeLayout) view.findViewById(R.id.rl_qd);

		// The valid-from date defaults to today in the same yyyy-MM-dd pattern that the tv_xyb
		// check parses. setData never writes this view, so it still shows today after a prefill.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		tv_yxqdate.setText(str);

		tv_xyb.setOnClickListener(this);
		ll_qydate.setOnClickListener(this);
		ll_dddate.setOnClickListener(this);
		ll_yxqdate.setOnClickListener(this);
		ll_zhi.setOnClickListener(this);
		rl_zd.setOnClickListener(this);
		rl_qd.setOnClickListener(this);
		// Runs last because its callback's setData writes into the views bound above.
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// One Intent serves the branches that start an activity. The picker branches leave it
		// unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_xyb:
			// Each check compares the visible text with a prompt string. A match means the row was
			// never filled, so a toast is shown and break ends the click. The tv_zhi check uses
			// the same prompt string as the valid-from check.
			if ("请选择起运日期".equals(tv_qydate.getText().toString())) {
				mainAc.toast("请选择起运日期");
				break;
			}
			if ("请选择到达日期".equals(tv_dddate.getText().toString())) {
				mainAc.toast("请选择到达日期");
				break;
			}
			if ("请选择有效日期".equals(tv_yxqdate.getText().toString())) {
				mainAc.toast("请选择有效日期");
				break;
			}
			if ("请选择有效日期".equals(tv_zhi.getText().toString())) {
				mainAc.toast("请选择有效日期");
				break;
			}
			if ("请选择起点".equals(tv_qd.getText().toString())) {
				mainAc.toast("请选择起点");
				break;
			}
			if ("请选择终点".equals(tv_zd.getText().toString())) {
				mainAc.toast("请选择终点");
				break;
			}

			// The distances start at 0. If a parse throws, the catch leaves the remaining ones at
			// 0, and 0 passes the checks below.
			int cha = 0;
			int yxqds = 0;
			int cha2 = 0;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// cha runs from departure to arrival, yxqds from valid-from to tv_zhi, and cha2
				// from today to departure. Today is formatted and reparsed so the time of day is
				// dropped.
				cha = Integer.valueOf(Util.twoDateDistance(format
						.parse(tv_qydate.getText().toString()), format
						.parse(tv_dddate.getText().toString())));
				yxqds = Integer.valueOf(Util.twoDateDistance(format
						.parse(tv_yxqdate.getText().toString()), format
						.parse(tv_zhi.getText().toString())));
				cha2 = Integer.valueOf(Util.twoDateDistance(format
						.parse(format.format(new Date())), format
						.parse(tv_qydate.getText().toString())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only a negative distance rejects. The checks run in this order, so only the first
			// failing message appears.
			if (cha < 0) {
				Toast.makeText(getActivity(), "到达日期起运日期填写错误", Toast.LENGTH_SHORT).show();
				break;
			} else if (yxqds < 0) {
				Toast.makeText(getActivity(), "有效期填写错误", Toast.LENGTH_SHORT).show();
				break;
			} else if (cha2 < 0) {
				Toast.makeText(getActivity(), "起运日期必须在今天之后", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Dates go into post as yyyy-MM-dd text, not in the yyyyMMddHHmmss form that setData
			// reads from the server.
			post.beginProvinceCode=qdshengCode;
			post.beginCityCode=qdshiCode;
			post.beginAreaCode=qdquCode;
			post.beginAddress=qdaddress;
			post.beginProvinceName=qdsheng;
			post.beginCityName=qdshi;
			post.beginAreaName=qdqu;
			post.endProvinceCode=zdshengCode;
			post.endCityCode=zdshiCode;
			post.endAreaCode=zdquCode;
			post.endAddress=zdaddress;
			post.endProvinceName=zdsheng;
			post.endCityName=zdshi;
			post.endAreaName=zdqu;
			post.beginTransportDate=tv_qydate.getText().toString();
			post.endTransportDate=tv_dddate.getText().toString();
			post.beginValidDate=tv_yxqdate.getText().toString();
			post.endValidDate=tv_zhi.getText().toString();
			
			intent.setClass(getActivity(), CarSourceReleaseActivity.class);
			// The entity travels as the "post" extra, so it must be Serializable or Parcelable for
			// this putExtra overload to compile.
			intent.putExtra("post", post);
			getActivity().startActivity(intent);
			break;
		case R.id.ll_qydate:
			// The picker hands initJt its popup and three wheels. Only the confirm button writes
			// the chosen date and closes the dialog.
			ShowDateTimePickerUtil.showDateTimePicker(getActivity(),
					new ShowDateTimePickerUtil.InitJt() {
						@Override
						public void initJt(View popview,
								final Dialog popDialog, final WheelView year,
								final WheelView month, final WheelView day) {
							popview.findViewById(R.id.btn_datetime_sure)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The wheel indexes are zero-based and "00" pads to
											// two digits. Month index 2 gives "03", day index 0
											// gives "01", and the year is the index plus
											// START_YEAR. The result matches the yyyy-MM-dd
											// pattern parsed on submit.
											String parten = "00";
											DecimalFormat decimal = new DecimalFormat(
													parten);
											popDialog.dismiss();
											tv_qydate
													.setText(new StringBuilder()
															.append(year.getCurrentItem()
																	+ ShowDateTimePickerUtil.START_YEAR)
															.append("-")
															.append(decimal
																	.format(month
																			.getCurrentItem() + 1))
															.append("-")
															.append(decimal
																	.format(day.getCurrentItem() + 1)));
										}
									});
						}
					});
			break;
		// Same picker flow as the departure row, writing into the arrival date view.
		case R.id.ll_dddate:
			ShowDateTimePickerUtil.showDateTimePicker(getActivity(),
					new ShowDateTimePickerUtil.InitJt() {
						@Override
						public void initJt(View popview,
								final Dialog popDialog, final WheelView year,
								final WheelView month, final WheelView day) {
							popview.findViewById(R.id.btn_datetime_sure)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											String parten = "00";
											DecimalFormat decimal = new DecimalFormat(
													parten);
											popDialog.dismiss();
											tv_dddate
													.setText(new StringBuilder()
															.append(year.getCurrentItem()
																	+ ShowDateTimePickerUtil.START_YEAR)
															.append("-")
															.append(decimal
																	.format(month
																			.getCurrentItem() + 1))
															.append("-")
															.append(decimal
																	.format(day.getCurrentItem() + 1)));
										}
									});
						}
					});
			break;
		// Same picker flow, writing into the valid-from view and replacing its default of today.
		case R.id.ll_yxdate:
			ShowDateTimePickerUtil.showDateTimePicker(getActivity(),
					new ShowDateTimePickerUtil.InitJt() {
						@Override
						public void initJt(View popview,
								final Dialog popDialog, final WheelView year,
								final WheelView month, final WheelView day) {
							popview.findViewById(R.id.btn_datetime_sure)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											String parten = "00";
											DecimalFormat decimal = new DecimalFormat(
													parten);
											popDialog.dismiss();
											tv_yxqdate
													.setText(new StringBuilder()
															.append(year.getCurrentItem()
																	+ ShowDateTimePickerUtil.START_YEAR)
															.append("-")
															.append(decimal
																	.format(month
																			.getCurrentItem() + 1))
															.append("-")
															.append(decimal
																	.format(day.getCurrentItem() + 1)));
										}
									});
						}
					});
			break;
		// Same picker flow, writing into the end of the validity range.
		case R.id.ll_zhi:
			ShowDateTimePickerUtil.showDateTimePicker(getActivity(),
					new ShowDateTimePickerUtil.InitJt() {
						@Override
						public void initJt(View popview,
								final Dialog popDialog, final WheelView year,
								final WheelView month, final WheelView day) {
							popview.findViewById(R.id.btn_datetime_sure)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											String parten = "00";
											DecimalFormat decimal = new DecimalFormat(
													parten);
											popDialog.dismiss();
											tv_zhi.setText(new StringBuilder()
													.append(year.getCurrentItem()
															+ ShowDateTimePickerUtil.START_YEAR)
													.append("-")
													.append(decimal
															.format(month
																	.getCurrentItem() + 1))
													.append("-")
													.append(decimal
															.format(day.getCurrentItem() + 1)));
										}
									});
						}
					});
			break;
		// The receiver matches the "起点" tag to store the reply in the qd fields. Earlier values
		// are passed only once a code exists, from setData or a previous pick.
		case R.id.rl_qd:
			intent.setClass(getActivity(), AddressDetailsActivity.class);
			intent.putExtra("tag", "起点");
			if (!TextUtils.isEmpty(qdshengCode)) {
				intent.putExtra("shengCode", qdshengCode);
				intent.putExtra("shiCode", qdshiCode);
				intent.putExtra("quCode", qdquCode);
				intent.putExtra("shengName", qdsheng);
				intent.putExtra("shiName", qdshi);
				intent.putExtra("quName", qdqu);
				intent.putExtra("address", qdaddress);
			}
			getActivity().startActivity(intent);
			break;
		// The "终点" tag routes the reply into the zd fields. Earlier end values go along only if
		// zdshengCode is non-empty.
		case R.id.rl_zd:
			intent.setClass(getActivity(), AddressDetailsActivity.class);
			intent.putExtra("tag", "终点");
			if (!TextUtils.isEmpty(zdshengCode)) {
				intent.putExtra("shengCode", zdshengCode);
				intent.putExtra("shiCode", zdshiCode);
				intent.putExtra("quCode", zdquCode);
				intent.putExtra("shengName", zdsheng);
				intent.putExtra("shiName", zdshi);
				intent.putExtra("quName", zdqu);
				intent.putExtra("address", zdaddress);
			}
			getActivity().startActivity(intent);
			break;
		}
	}

	/**
	 * As an inner class it writes straight into the fragment's fields and views. A receiver
	 * registered without a handler runs onReceive on the main thread, so touching views here is
	 * allowed.
	 */
	class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String tag = intent.getStringExtra("tag");
			String sheng = intent.getStringExtra("sheng");
			String shi = intent.getStringExtra("shi");
			String qu = intent.getStringExtra("qu");
			String shengCode = intent.getStringExtra("shengCode");
			String shiCode = intent.getStringExtra("shiCode");
			String quCode = intent.getStringExtra("quCode");
			String address = intent.getStringExtra("address");
			// The tag chooses the side, and any other tag or a missing tag changes nothing. The
			// shown text joins the four parts with no separator.
			if ("起点".equals(tag)) {
				tv_qd.setText(sheng + shi + qu + address);
				qdshengCode = shengCode;
				qdshiCode = shiCode;
				qdquCode = quCode;
				qdsheng = sheng;
				qdshi = shi;
				qdqu = qu;
				qdaddress = address;
			} else if ("终点".equals(tag)) {
				tv_zd.setText(sheng + shi + qu + address);
				zdshengCode = shengCode;
				zdshiCode = shiCode;
				zdquCode = quCode;
				zdsheng = sheng;
				zdshi = shi;
				zdqu = qu;
				zdaddress = address;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in onCreateView so the receiver does not outlive the
		// fragment and keep writing into its views.
		getActivity().unregisterReceiver(myBroadCast);
		super.onDestroy();
	}
	
	/**
	 * Shows the progress dialog, and both callbacks hide it again, so the dialog closes on either
	 * outcome.
	 */
	private void getData(){
		mainAc.showProgressDialog();
		HashMap<String, String>map=new HashMap<>();
		// Assumes a logged-in user, since userId is read without a null check.
		map.put("userId", App.getInstance().getLoginUser().userId);
		CheYuanFaBuService.getInstance().getJumpCar(map, new ServiceCallback<CommonResult<CheYuanFaBuEntity>>(){

			@Override
			public void error(String msg) {
				mainAc.hideProgressDialog();
				mainAc.toast(msg);
			}

			@Override
			public void done(int what, CommonResult<CheYuanFaBuEntity> obj) {
				// With no data only the dialog closes. post keeps its default and the rows keep
				// their prompts, apart from valid-from, which shows today.
				if(obj.data!=null){
					post=obj.data;
					setData(post);
				}
				mainAc.hideProgressDialog();
			}
			
		});
	}
	
	private void setData(CheYuanFaBuEntity entity){
		try {
			// Server dates come as yyyyMMddHHmmss and are reformatted to yyyy-MM-dd to match the
			// picker output. A ParseException skips the date lines after it, but the locations
			// below still load because they follow the catch.
			tv_qydate.setText(Util.toString(entity.beginTransportDate, "yyyyMMddHHmmss", "yyyy-MM-dd"));
			tv_dddate.setText(Util.toString(entity.endTransportDate, "yyyyMMddHHmmss", "yyyy-MM-dd"));
			
			// Only the end of the validity range is loaded. The valid-from view keeps the date set
			// in initView.
			tv_zhi.setText(Util.toString(entity.endValidDate, "yyyyMMddHHmmss", "yyyy-MM-dd"));
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Copying the entity into the qd and zd fields lets later location clicks show these
		// values, and lets submit write them back into post.
		tv_qd.setText(entity.beginProvinceName+entity.beginCityName+entity.beginAreaName+entity.beginAddress);
		qdshengCode = entity.beginProvinceCode;
		qdshiCode = entity.beginCityCode;
		qdquCode = entity.beginAreaCode;
		qdsheng=entity.beginProvinceName;
		qdshi=entity.beginCityName;
		qdqu=entity.beginAreaName;
		qdaddress=entity.beginAddress;
		tv_zd.setText(entity.endProvinceName+entity.endCityName+entity.endAreaName+entity.endAddress);
		zdshengCode = entity.endProvinceCode;
		zdshiCode = entity.endCityCode;
		zdquCode = entity.endAreaCode;
		zdsheng=entity.endProvinceName;
		zdshi=entity.endCityName;
		zdqu=entity.endAreaName;
		zdaddress=entity.endAddress;
	}
}
