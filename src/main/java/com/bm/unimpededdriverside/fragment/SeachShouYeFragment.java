/*
 * Hosts two search panels and switches between them inside ll_view: a goods-source panel
 * (ViewHuoYuanSeach) and a vehicle-source panel (ViewCheYuanSeach), chosen by tapping one of two
 * tab layouts. The goods panel is shown first and is reloaded on every resume. Two broadcast
 * receivers are registered when the view is created and unregistered in onDestroy. Each turns
 * filter extras into a request map, resets the matching panel's list and pager to the first page,
 * and asks that panel to fetch again. The receivers act on whichever panel instance the fields
 * hold at that moment, so a tab switch that recreates a panel sends later filter broadcasts to the
 * new one.
 */
package com.bm.unimpededdriverside.fragment;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.view.ViewCheYuanSeach;
import com.bm.unimpededdriverside.view.ViewHuoYuanSeach;

import java.util.HashMap;

@SuppressLint("NewApi") public class SeachShouYeFragment extends Fragment implements View.OnClickListener{

	View view;

	private LinearLayout ll_view ;
	
	private LinearLayout ll_cheyuan;

	private LinearLayout ll_huoyuan;

	private TextView tv_cheyuan;

	private TextView tv_huoyuan;
	
	
	private MainAc mainAc;
	private ViewHuoYuanSeach huoYuanSeach;
	private ViewCheYuanSeach viewCheYuan;
	/**
	 * Receivers for the "huoyuansaixuan" and "saixuan" actions, kept in fields so that onDestroy
	 * can unregister the same instances.
	 */
	private MyBroadCast cast;
	private MyBroadCast1 cast1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.fg_shouye_seach, null);
		this.mainAc = (MainAc) getActivity();
		initView();
		cast = new MyBroadCast();
		cast1 = new MyBroadCast1();
		// Registered on the activity rather than the fragment, so they must also be unregistered
		// through the activity.
		getActivity().registerReceiver(cast, new IntentFilter("huoyuansaixuan"));
		getActivity().registerReceiver(cast1, new IntentFilter("saixuan"));
		return view;
	}
	
	private void initView() {
		ll_cheyuan = (LinearLayout) view.findViewById(R.id.ll_cheyuan);
		ll_huoyuan = (LinearLayout) view.findViewById(R.id.ll_huoyuan);
		ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
		

		tv_cheyuan = (TextView) view.findViewById(R.id.tv_cheyuan);
		tv_huoyuan = (TextView) view.findViewById(R.id.tv_huoyuan);

		ll_cheyuan.setOnClickListener(this);
		ll_huoyuan.setOnClickListener(this);

		// Both panels are built up front, but only the goods panel is attached, which makes it the
		// default tab.
		huoYuanSeach = new ViewHuoYuanSeach(getActivity());
		viewCheYuan = new ViewCheYuanSeach(getActivity());

		ll_view.addView(huoYuanSeach);

	}

	@Override
	public void onResume() {
		// Reloads the goods panel every time the fragment resumes, even when the vehicle tab is
		// showing, because requestDatas only touches huoYuanSeach.
		requestDatas();
		super.onResume();
	}

	/**
	 * 获取数据
	 */
	public void requestDatas() {
		// Guards calls that arrive before initView has created the goods panel.
		if (huoYuanSeach != null) {
			huoYuanSeach.requestData();
		}
	}
	
	@Override
	public void onClick(View v) {
		// 当有碎片被点击时移除所有类容
		ll_view.removeAllViews();
		// Resets both tabs to their unselected look before the tapped one is highlighted below.
		clearSelection();
		switch (v.getId()) {
		case R.id.ll_cheyuan:
			ll_cheyuan.setBackgroundResource(R.drawable.icon_huoyuan1);
			tv_cheyuan.setTextColor(getActivity().getResources().getColor(R.color.title_bar_background));

			// A fresh panel is created on every tap, so earlier results and paging are discarded,
			// and the "saixuan" receiver then acts on this new instance.
			viewCheYuan = new ViewCheYuanSeach(getActivity());
			ll_view.addView(viewCheYuan);
			break;
		case R.id.ll_huoyuan:
			ll_huoyuan.setBackgroundResource(R.drawable.icon_cheyuan1);
			tv_huoyuan.setTextColor(getActivity().getResources().getColor(R.color.title_bar_background));

			huoYuanSeach = new ViewHuoYuanSeach(getActivity());
			ll_view.addView(huoYuanSeach);
			// Unlike the vehicle panel, the new goods panel starts loading immediately.
			requestDatas();
			break;
		default:
			break;
		}
	}

	private void clearSelection() {
		ll_cheyuan.setBackgroundResource(R.drawable.icon_huoyuan);
		ll_huoyuan.setBackgroundResource(R.drawable.icon_cheyuan);
		tv_cheyuan.setTextColor(getActivity().getResources().getColor(R.color.white));
		tv_huoyuan.setTextColor(getActivity().getResources().getColor(R.color.white));
	}
	
	/**
	 * Handles goods-source filters. Each non-empty extra becomes one request parameter, and empty
	 * or missing ones are left out. Example: extras proviceCode "11" and hwTypeCode "5" yield
	 * endProvinceCode=11 and goodsTypeCode=[{"code":"5"}], and nothing else.
	 */
	class MyBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			String endProviceCode = bundle.getString("proviceCode");
			String endCityCode = bundle.getString("cityCode");
			String endAreaCode = bundle.getString("areaCode");
			String date = bundle.getString("date");
			String clyq = bundle.getString("clyq");
			String hwTypeCode = bundle.getString("hwTypeCode");
			
			
			// Clearing the list and resetting the pager first makes the filtered results replace,
			// rather than append to, what was shown.
			huoYuanSeach.cheYuanSeachEntities.clear();			
			huoYuanSeach.pager.setFirstPage();
			HashMap<String, String> map = new HashMap<String, String>();
			if (!TextUtils.isEmpty(endProviceCode)) {
				map.put("endProvinceCode", endProviceCode);
			}
			if (!TextUtils.isEmpty(endCityCode)) {
				map.put("endCityCode", endCityCode);
			}
			if (!TextUtils.isEmpty(endAreaCode)) {
				map.put("endAreaCode", endAreaCode);
			}
			if (!TextUtils.isEmpty(clyq)) {
				// The clyq extra is sent under the same carTypeCode key that the vehicle receiver
				// uses for cx.
				map.put("carTypeCode", clyq);
			}
			if (!TextUtils.isEmpty(date)) {
				map.put("transportDate", date);
			}
			if (!TextUtils.isEmpty(hwTypeCode)) {
				// Goods type is sent as a one-element JSON array holding a single code object,
				// built by string concatenation.
				String str = "[{\"code\":\""+hwTypeCode+"\"}]";
				map.put("goodsTypeCode", str);
			}
			huoYuanSeach.getData(map);
			
		}
		
	}
	
	/**
	 * Follows the same flow for vehicle-source filters, but with no goods-type parameter, and it
	 * always targets viewCheYuan.
	 */
	class MyBroadCast1 extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			String endProviceCode = bundle.getString("proviceCode");
			String endCityCode = bundle.getString("cityCode");
			String endAreaCode = bundle.getString("areaCode");
			String cx = bundle.getString("cx");
			String date = bundle.getString("date");
			System.out.println(endProviceCode+"=================");
			viewCheYuan.cheYuanSeachEntities.clear();			
			viewCheYuan.pager.setFirstPage();
			HashMap<String, String> map = new HashMap<String, String>();
			if (!TextUtils.isEmpty(endProviceCode)) {
				map.put("endProvinceCode", endProviceCode);
			}
			if (!TextUtils.isEmpty(endCityCode)) {
				map.put("endCityCode", endCityCode);
			}
			if (!TextUtils.isEmpty(endAreaCode)) {
				map.put("endAreaCode", endAreaCode);
			}
			if (!TextUtils.isEmpty(cx)) {
				map.put("carTypeCode", cx);
			}
			if (!TextUtils.isEmpty(date)) {
				map.put("transportDate", date);
			}
			viewCheYuan.getData(map);
		}
		
	}
	
	@Override
	public void onDestroy() {
		// Unregisters the exact instances that were registered in onCreateView before the base
		// teardown runs.
		getActivity().unregisterReceiver(cast);
		getActivity().unregisterReceiver(cast1);
		super.onDestroy();
	}

}
