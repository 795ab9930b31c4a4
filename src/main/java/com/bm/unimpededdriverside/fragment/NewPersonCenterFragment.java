/*
 * Builds a driver's personal-centre screen inside MainAc. Each onResume requests the profile
 * summary, which holds the order counts and the avatar. When the login user counts as having
 * completed their details, it also requests the vehicle details. Taps on four of the rows first
 * re-fetch the user record from the server; they open the target activity only when that record's
 * perfect field is "1", and otherwise show a warning that offers the registration form. The last
 * profile reply is kept in personCenterEntity, which the avatar click and the deferred avatar load
 * both read.
 */
package com.bm.unimpededdriverside.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.VehicleInformationActivity;
import com.bm.unimpededdriverside.activity.ImageViewPagerActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.person.PersonDealActivity;
import com.bm.unimpededdriverside.activity.person.PersonInfoActivity;
import com.bm.unimpededdriverside.activity.person.PersonPingJiaActivity;
import com.bm.unimpededdriverside.activity.person.RegistPersonInfoActivity;
import com.bm.unimpededdriverside.activity.person.update.NewHistoryOrderAc;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.CarInfoEntity;
import com.bm.unimpededdriverside.entity.PersonCenterEntity;
import com.bm.unimpededdriverside.entity.User;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.HashMap;

/**
 * 做个人中心fgt
 * 
 * 
 */
@SuppressLint("NewApi")
public class NewPersonCenterFragment extends Fragment implements View.OnClickListener{
	View view;
	private LinearLayout ll_wdpj,ll_lsjl,ll_jdls,ll_fwfzzc,ll_clxx;
	private TextView tv_jdls,tv_fwfzzc,tv_lsjl,tv_wdpj;
	private TextView tv_cph,tv_sprq,tv_gg,tv_camera;
	private ImageView iv_pic;
	/**
	 * First entry of the latest profile reply; null until getData's first success, which is why
	 * the avatar click checks it.
	 */
	private PersonCenterEntity personCenterEntity;
	
	/**
	 * Host activity cast in onCreateView; every network method uses it for the progress dialog and
	 * toasts, so they all need onCreateView to have run first.
	 */
	public MainAc mainAc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fg_person_center_new, null);
		// The cast throws ClassCastException if this fragment is hosted by any activity other than
		// MainAc.
		mainAc = (MainAc) getActivity();
		initView();
		return view;
	}


	private void initView() {
		iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		iv_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The avatar is known only once the profile has come back.
				if (personCenterEntity == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(mainAc, ImageViewPagerActivity.class);
				// The viewer receives a one-element array holding only the avatar URL.
				intent.putExtra("images", new String[]{personCenterEntity.userAvatar});
				intent.putExtra("tag", "1");
				startActivity(intent);
			}
		});
		tv_camera = (TextView) view.findViewById(R.id.tv_camera);
		tv_cph = (TextView) view.findViewById(R.id.tv_cph);
		tv_sprq = (TextView) view.findViewById(R.id.tv_sprq);
		tv_gg = (TextView) view.findViewById(R.id.tv_gg);
		tv_jdls = (TextView) view.findViewById(R.id.tv_jdls);
		tv_lsjl = (TextView) view.findViewById(R.id.tv_lsjl);
		tv_fwfzzc = (TextView) view.findViewById(R.id.tv_fwfzzc);
		tv_wdpj = (TextView) view.findViewById(R.id.tv_wdpj);
		ll_clxx = (LinearLayout) view.findViewById(R.id.ll_clxx);
		ll_wdpj = (LinearLayout) view.findViewById(R.id.ll_wdpj);
		ll_lsjl = (LinearLayout) view.findViewById(R.id.ll_lsjl);
		ll_jdls = (LinearLayout) view.findViewById(R.id.ll_jdls);
		ll_fwfzzc = (LinearLayout) view.findViewById(R.id.ll_fwfzzc);
		tv_camera.setOnClickListener(this);
		ll_wdpj.setOnClickListener(this);
		ll_lsjl.setOnClickListener(this);
		ll_jdls.setOnClickListener(this);
		ll_fwfzzc.setOnClickListener(this);
		ll_clxx.setOnClickListener(this);
		// Placeholder counts shown until setData replaces them with the server values.
		tv_jdls.setText("0笔");
		tv_fwfzzc.setText("0笔");
		tv_lsjl.setText("0笔");
		tv_wdpj.setText("0笔");
	}

	@Override
	public void onResume() {
		// Runs on every return to the screen, so the counts refresh after the user comes back from
		// any activity opened here.
		getData();
		// Details count as complete when the login user's perfect field is "1" or the locally
		// saved isWanShan flag is true. Otherwise the vehicle row is hidden and no vehicle request
		// is sent. When both requests run, each one shows and later hides the progress dialog.
		if ("1".equals(App.getInstance().getLoginUser().perfect) || SharedPreferencesHelper.getBoolean("isWanShan")){
			getCarInfoData();
			
		}else {
			ll_clxx.setVisibility(View.GONE);
		}
		
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		// One Intent serves every branch; only the branches that start an activity directly fill
		// it in.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_camera:
			// Uses the same completeness rule as onResume to choose between the edit form and the
			// registration form.
			if ("1".equals(App.getInstance().getLoginUser().perfect) || SharedPreferencesHelper.getBoolean("isWanShan")){
				intent.setClass(getActivity(), PersonInfoActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(getActivity(), RegistPersonInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_clxx:
			// Rows routed through getUserInfo check completeness against a fresh server record
			// rather than the cached login user.
			getUserInfo(VehicleInformationActivity.class);
			break;
		case R.id.ll_jdls:
			getUserInfo(PersonDealActivity.class);
			break;
		// The jdls row and the fwfzzc row both open PersonDealActivity.
		case R.id.ll_fwfzzc:
			getUserInfo(PersonDealActivity.class);
			break;
		case R.id.ll_lsjl:
			getUserInfo(NewHistoryOrderAc.class);
			break;
		case R.id.ll_wdpj:
			// The reviews row opens without any completeness check.
			intent.setClass(getActivity(), PersonPingJiaActivity.class);
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Opens clazz only when the fetched record has perfect equal to "1". For example, "0" shows
	 * the warning, whose confirm button opens RegistPersonInfoActivity and whose cancel button
	 * just closes it. A reply with null data only hides the progress dialog.
	 */
	private void getUserInfo(final Class<? extends Activity> clazz){
		mainAc.showProgressDialog();
		final HashMap<String, String> map = new HashMap<String, String>();
		
		// userId is sent only when it is non-empty; otherwise the request goes out with an empty
		// map.
		if (!TextUtils.isEmpty(App.getInstance().getLoginUser().userId)) {
			map.put("userId", App.getInstance().getLoginUser().userId);
		}
		PersonCenterService.getInstance().getPersonMessage(map, new ServiceCallback<CommonResult<User>>() {

			@Override
			public void error(String msg) {
				mainAc.toast(msg);
				mainAc.hideProgressDialog();
			}

			@Override
			public void done(int what, CommonResult<User> obj) {
				mainAc.hideProgressDialog();
				if (obj.data != null) {
					if ("1".equals(obj.data.perfect)) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), clazz);
						startActivity(intent);
					}else {
						
						// The warning text is the same whichever row was tapped, including the
						// vehicle row.
						new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("").setContentText("您还未完善资料，不能查看订单中心，请完善资料后查看！")
						.setCancelText("取消").setConfirmText("确定").showCancelButton(true).
						setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).
						setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(getActivity(), RegistPersonInfoActivity.class);
								startActivity(intent);
							}
						}).show();
					}
				}
			}
		});
	}

	/**
	 * Each count gets the 笔 suffix and falls back to "0笔" when the server sends null or an empty
	 * string; for example, jdCount "12" shows as "12笔".
	 */
	private void setData(PersonCenterEntity centerEntity){
		tv_jdls.setText(TextUtils.isEmpty(centerEntity.jdCount)?"0笔":centerEntity.jdCount+"笔");
		tv_fwfzzc.setText(TextUtils.isEmpty(centerEntity.fwfCount)?"0笔":centerEntity.fwfCount+"笔");
		tv_lsjl.setText(TextUtils.isEmpty(centerEntity.lsCount)?"0笔":centerEntity.lsCount+"笔");
		tv_wdpj.setText(TextUtils.isEmpty(centerEntity.pjsCount)?"0笔":centerEntity.pjsCount+"笔");
		// The image load is posted to the view's queue and reads the personCenterEntity field
		// rather than centerEntity. done() assigns that field just before calling setData, so both
		// hold the same entry.
		iv_pic.post(new Runnable() {
			
			@Override
			public void run() {
				ImageLoader.getInstance().displayImage( personCenterEntity.userAvatar, iv_pic, App.getInstance().getListViewDisplayImageOptions());
				
			}
		});
	}
	
	/**
	 * Fills the plate, date and box-size views and makes the vehicle row visible only when the
	 * reply carries data. With null data the row keeps its current visibility.
	 */
	private void getCarInfoData(){
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getLoginUser().userId);
		mainAc.showProgressDialog();
		OrderCenterService.getInstance().getCarInfo(map, new ServiceCallback<CommonResult<CarInfoEntity>>() {
			
			@Override
			public void error(String msg) {
				mainAc.hideProgressDialog();
				mainAc.toast(msg);
				
			}
			
			@Override
			public void done(int what, CommonResult<CarInfoEntity> obj) {
				if (obj.data != null) {
					ll_clxx.setVisibility(View.VISIBLE);
					tv_cph.setText(obj.data.carMember);
					try {
						// The date is parsed and formatted with the same pattern. A ParseException
						// is printed and leaves the previous text in place.
						tv_sprq.setText(Util.toString(obj.data.registrationDate, "yyyy/MM/dd", "yyyy/MM/dd"));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Shows length*width*height followed by 米; for example, 9.6, 2.3 and 2.5 give
					// "9.6*2.3*2.5米".
					tv_gg.setText(obj.data.carBoxLong+"*"+obj.data.carBoxWide+"*"+obj.data.carBoxHigh+"米");
					
				}
				// Hidden after the views are filled, whether or not the reply had data.
				mainAc.hideProgressDialog();
				
				
			}
		});
	}
	
	/**
	 * Sends userId and userType only when each is non-null. On success it stores the first list
	 * entry and displays it.
	 */
	private void getData() {
		mainAc.showProgressDialog();
		final HashMap<String, String> map = new HashMap<String, String>();
		if (App.getInstance().getLoginUser() != null && App.getInstance().getLoginUser().userId != null) {
			map.put("userId", App.getInstance().getLoginUser().userId);
		}
		
		if (App.getInstance().getLoginUser() != null && App.getInstance().getLoginUser().userType != null) {
			map.put("userType", App.getInstance().getLoginUser().userType);
		}
		PersonCenterService.getInstance().getPerson(map, new ServiceCallback<CommonListResult<PersonCenterEntity>>() {


			@Override
			public void error(String msg) {
				mainAc.hideProgressDialog();
				mainAc.toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<PersonCenterEntity> obj) {
				// Assigned before setData so that the posted avatar load sees this entry.
				personCenterEntity = obj.data.get(0);
				setData(obj.data.get(0));
				mainAc.hideProgressDialog();
			}
		});
		
	}
	
}
