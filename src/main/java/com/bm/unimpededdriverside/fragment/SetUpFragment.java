/*
 * Implements a settings screen that toggles push notifications, opens the about, service and
 * feedback screens, places a phone call, and logs in or out through one button. Push state and
 * login state are stored in SharedPreferencesHelper under "isTSC" and "isLogin". The toggle's
 * background and the button's text are derived from these flags in initView and onResume. Logging
 * out first calls the server through PersonCenterService. Only on success does it stop push and
 * polling, clear stored location and user data, and return to the login screen with a "logout"
 * broadcast. On failure the dialog is hidden, a toast shows the message, and local state is left
 * as it was.
 */
package com.bm.unimpededdriverside.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.android.pushservice.PushManager;
import com.baidu.push.example.Utils;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.activity.setup.SetUpAboutActivity;
import com.bm.unimpededdriverside.activity.setup.SetUpServiceActivity;
import com.bm.unimpededdriverside.activity.setup.SuggestionActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.loc.PushService;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.server.SingleSignOnServer;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.PollingUtils;

import java.util.HashMap;

@SuppressLint("NewApi") 
public class SetUpFragment extends Fragment implements View.OnClickListener{

	View view ;
	private LinearLayout ll_about;
	private LinearLayout ll_service;
	private TextView btn_tuichu;
	private LinearLayout ll_phone;
	private ToggleButton tb;
	private LinearLayout ll_yjfk;
	/**
	 * Host activity, used for the progress dialog, toasts, push meta-data lookup and stopping
	 * services.
	 */
	private MainAc ac;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.view = inflater.inflate(R.layout.fg_setup, null);
		initView();
		return view;
	}
	private void initView() {
		ac = (MainAc) getActivity();
		
		ll_about = (LinearLayout) view.findViewById(R.id.ll_about);
		ll_service = (LinearLayout) view.findViewById(R.id.ll_service);
		btn_tuichu = (TextView) view.findViewById(R.id.btn_tuichu);
		ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
		tb = (ToggleButton) view.findViewById(R.id.tb);
		ll_yjfk = (LinearLayout) view.findViewById(R.id.ll_yjfk);
		tb.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_service.setOnClickListener(this);
		btn_tuichu.setOnClickListener(this);
		ll_yjfk.setOnClickListener(this);
		
		
		// 开关上的字随推送状态
		tb.setChecked(SharedPreferencesHelper.getBooleanForTS("isTSC"));
		// The background mirrors the stored flag: icon_kai when it is true, icon_guan when it is
		// false.
		if (SharedPreferencesHelper.getBooleanForTS("isTSC")) {
			tb.setBackgroundResource(R.drawable.icon_kai);
		} else {
			tb.setBackgroundResource(R.drawable.icon_guan);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tb:
			// Flips the stored flag instead of reading tb's checked state, which keeps the
			// preference and the push service in step. A false flag becomes true and push starts
			// with the api_key meta value; a true flag becomes false and push stops.
			if(!SharedPreferencesHelper.getBooleanForTS("isTSC")){
				tb.setBackgroundResource(R.drawable.icon_kai);
				SharedPreferencesHelper.saveBoolean("isTSC", true);
				PushManager.startWork(getActivity(), 0, Utils.getMetaValue(ac, "api_key"));
			}else{
				tb.setBackgroundResource(R.drawable.icon_guan);
				SharedPreferencesHelper.saveBoolean("isTSC", false);
				PushManager.stopWork(getActivity());
			}
			break;
		case R.id.ll_about:
			intent.setClass(getActivity(), SetUpAboutActivity.class);
			startActivity(intent);
			break;
			
		case R.id.ll_phone:
			// ACTION_CALL dials at once instead of opening the dialer, so the app needs the call
			// permission granted.
			intent = new Intent(Intent.ACTION_CALL, Uri.parse(
			 "tel:" + "4000123456"));
			 startActivity(intent);
			break;
		case R.id.ll_service:
			intent.setClass(getActivity(), SetUpServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_yjfk:
			intent.setClass(getActivity(), SuggestionActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_tuichu:
			// Logged out, the button reads 登录 and opens the login screen.
			if (SharedPreferencesHelper.getBoolean("isLogin")) {
				loginOut();
			} else {
				intent.setClass(getActivity(), LoginAc_1.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onResume() {
		// Refreshed on every resume so the label follows a login made in LoginAc_1 before
		// returning here; the same flag chooses the branch in onClick.
		if (SharedPreferencesHelper.getBoolean("isLogin")) {
			btn_tuichu.setText("退出登录");
		}else{
			btn_tuichu.setText("登录");
		}
		
		super.onResume();
	}
	
	/**
	 * 退出登录
	 */
	private void loginOut() {
		System.out.println(App.getInstance().getLoginUser().userId+"");
		ac.showProgressDialog();
		HashMap<String, String> map = new HashMap<String,String>();
		// The request carries the user id, the user name as last updater, and status 0. It reads
		// getLoginUser, so a logged-in user must exist.
		map.put("usersId", App.getInstance().getLoginUser().userId);
		map.put("lastUpdateUser", App.getInstance().getLoginUser().userName);
		map.put("status", "0");
		PersonCenterService.getInstance().loginOut(map, new ServiceCallback<BaseResult>() {

			@Override
			public void error(String msg) {
				ac.hideProgressDialog();
				ac.toast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				// Runs only after the server accepts the logout.
				PushManager.stopWork(ac);
				
				// Clears the saved province, city and area names and codes.
				SharedPreferencesHelper.remove("proviceName");
				SharedPreferencesHelper.remove("proviceCode");
				SharedPreferencesHelper.remove("cityName");
				SharedPreferencesHelper.remove("cityCode");
				SharedPreferencesHelper.remove("areaName");
				SharedPreferencesHelper.remove("areaCode");
				PollingUtils.stopPollingService(ac, PushService.class, "com.bm.unimpededdriverside.loc.PushService");
				// Resets LocationTime to a fixed past timestamp rather than removing the key.
				SharedPreferencesHelper.saveString("LocationTime", "1990-07-10 11:43:09");
				Intent intent = new Intent();
				// Drops the in-memory user and removes "last". Push is marked on again, so the
				// toggle shows on for the next session.
				App.getInstance().setUser(null);
				SharedPreferencesHelper.remove("last");
				SharedPreferencesHelper.saveBoolean("isTSC", true);
				// Both branches open LoginAc_1 and send "logout", but only the logged-in branch
				// also clears isLogin and stops SingleSignOnServer.
				if (SharedPreferencesHelper.getBoolean("isLogin")) {
					SharedPreferencesHelper.saveBoolean("isLogin", false);
					intent.setClass(getActivity(), LoginAc_1.class);
					startActivity(intent);
					ac.stopService(new Intent(ac,SingleSignOnServer.class));
					getActivity().sendBroadcast(new Intent("logout"));
				}else{
					intent.setClass(getActivity(), LoginAc_1.class);
					startActivity(intent);
					getActivity().sendBroadcast(new Intent("logout"));
				}
				// The dialog is hidden last, after the navigation and the broadcast have been
				// issued.
				ac.hideProgressDialog();
			}
		});
	}

}
