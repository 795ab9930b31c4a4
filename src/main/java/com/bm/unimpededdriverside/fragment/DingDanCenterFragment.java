/*
 * Shows the order-center screen: eight clickable tiles that each open an order-list activity, plus
 * seven count labels filled from a per-stage count query. Each onResume calls getData, which sends
 * the logged-in user's id to OrderCenterService while the host activity's progress dialog is
 * shown. On success, setData matches each returned stage key to one label. onCreateView must run
 * before onResume so the views and mainAc exist, and the host must be a MainAc because dialogs and
 * toasts go through it.
 */
package com.bm.unimpededdriverside.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.order.CheZhuDaiShouHuoActivity;
import com.bm.unimpededdriverside.activity.order.CheZhuFanKuiActivity;
import com.bm.unimpededdriverside.activity.order.DaiQiangDanActivity;
import com.bm.unimpededdriverside.activity.order.DaiQueRenActivity;
import com.bm.unimpededdriverside.activity.order.ShenSuActivity;
import com.bm.unimpededdriverside.activity.order.WaitAffirmActivity;
import com.bm.unimpededdriverside.activity.order.YiFinishActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.YongHuDingDanCountEntity;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单中心碎片
 * 
 */
@SuppressLint("NewApi")
public class DingDanCenterFragment extends Fragment implements View.OnClickListener {
	/**
	 * Clickable tiles, each registered with onClick in initView; a click opens the matching list
	 * screen.
	 */
	private LinearLayout ll_wyss;//我要申诉
	private LinearLayout ll_yqcdqr;//已签出待确认
	private LinearLayout ll_yqddqr;//已签单待确认
	private LinearLayout ll_yqcyhf;//已签出有回复
	private LinearLayout ll_yfbdqd;//已发布待签单
	private LinearLayout ll_ywc;//已完成
	private LinearLayout ll_dsh;//待送货
	private LinearLayout ll_dsd;//待送到

	/**
	 * Count labels; setData decides which stage key feeds each one, for example stage "2r" feeds
	 * tv_yqhdqr.
	 */
	private TextView tv_yqcyhf;
	private TextView tv_yfbdqh;
	private TextView tv_yqddqr;
	private TextView tv_yqhdqr;
	private TextView tv_yjd;
	private TextView tv_dsd;
	private TextView tv_dsh;
	/**
	 * Host activity, cast once in onCreateView and used for the progress dialog and toasts, so the
	 * fragment must be attached to a MainAc or the cast throws ClassCastException.
	 */
	private MainAc mainAc;
	private ArrayList<YongHuDingDanCountEntity> yongHuDingDanCountEntities=new ArrayList<YongHuDingDanCountEntity>();
	/**
	 * Root view inflated in onCreateView; initView looks up every child through it, so it must be
	 * set first.
	 */
	View view ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the inflater does not apply the layout XML root's layout_* attributes.
		view = inflater.inflate(R.layout.fg_dingdan_center, null);
		mainAc = (MainAc)getActivity();
		initView();
		return view;
	}

	/**
	 * Binds all tile and label views and registers this fragment as the click listener for the
	 * eight tiles; the labels get no listener.
	 */
	private void initView() {
		ll_wyss = (LinearLayout) view.findViewById(R.id.ll_wyss);
		ll_yqcdqr = (LinearLayout) view.findViewById(R.id.ll_yqcdqr);
		ll_yqddqr = (LinearLayout) view.findViewById(R.id.ll_yqddqr);
		ll_yqcyhf = (LinearLayout) view.findViewById(R.id.ll_yqcyhf);
		ll_yfbdqd = (LinearLayout) view.findViewById(R.id.ll_yfbdqd);
		ll_ywc = (LinearLayout) view.findViewById(R.id.ll_ywc);
		ll_dsh = (LinearLayout) view.findViewById(R.id.ll_dsh);
		ll_dsd = (LinearLayout) view.findViewById(R.id.ll_dsd);
		
		tv_yfbdqh= (TextView) view.findViewById(R.id.tv_yfbdqh);
		tv_yqddqr= (TextView) view.findViewById(R.id.tv_yqddqr);
		tv_yqhdqr= (TextView) view.findViewById(R.id.tv_yqhdqr);
		tv_yqcyhf= (TextView) view.findViewById(R.id.tv_yqcyhf);
		tv_dsh= (TextView) view.findViewById(R.id.tv_dsh);
		tv_dsd= (TextView) view.findViewById(R.id.tv_dsd);
		tv_yjd= (TextView) view.findViewById(R.id.tv_yjd);

		ll_wyss.setOnClickListener(this);
		ll_yqcdqr.setOnClickListener(this);
		ll_yqddqr.setOnClickListener(this);
		ll_yqcyhf.setOnClickListener(this);
		ll_yfbdqd.setOnClickListener(this);
		ll_ywc.setOnClickListener(this);
		ll_dsh.setOnClickListener(this);
		ll_dsd.setOnClickListener(this);

	}

	/**
	 * Dispatches by view id to a list activity. DaiQiangDanActivity serves two tiles, told apart
	 * by the "tag" extra: "0" for the published-awaiting-grab tile and "1" for the
	 * awaiting-delivery tile. Ids not listed match no case and start nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.ll_yqcdqr://已签出待确认
			intent.setClass(getActivity(), DaiQueRenActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ll_yqcyhf://已签出有回复
			intent.setClass(getActivity(), CheZhuFanKuiActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ll_yfbdqd://已发布待抢单
			intent.setClass(getActivity(), DaiQiangDanActivity.class);
			intent.putExtra("tag", "0");
			getActivity().startActivity(intent);
			break;
		case R.id.ll_yqddqr://已签单待确认
			intent.setClass(getActivity(), WaitAffirmActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ll_dsh://待送货或派车
			intent.setClass(getActivity(), DaiQiangDanActivity.class);
			intent.putExtra("tag", "1");
			getActivity().startActivity(intent);
			break;
		case R.id.ll_ywc://已完成
			intent.setClass(getActivity(), YiFinishActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ll_dsd://待送达
			intent.setClass(getActivity(), CheZhuDaiShouHuoActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ll_wyss://我要申诉
			intent.setClass(getActivity(), ShenSuActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}

	/**
	 * Refreshes counts on every resume, including a return from any screen opened by onClick, so
	 * labels reflect changes made there.
	 */
	@Override
	public void onResume() {
		getData();
		super.onResume();
	}
	/**
	 * 获取令单数量统计
	 * 
	 */
	private void getData() {
		// Requires a logged-in user, since userId is read from App's login user without a check.
		mainAc.showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getLoginUser().userId);
		// Requests type "2", which XuanZeShenSuDingDanEntity's ordersType comment lists as a
		// regular order rather than a commission order.
		map.put("ordersType", "2");
		OrderCenterService.getInstance().getOrderCenter(map, new ServiceCallback<CommonListResult<YongHuDingDanCountEntity>>() {

			@Override
			public void error(String msg) {
				mainAc.hideProgressDialog();
				mainAc.toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<YongHuDingDanCountEntity> obj) {
				// The list is cached in the field and applied to the labels before the dialog
				// closes.
				yongHuDingDanCountEntities = obj.data;
				setData(obj.data);
				mainAc.hideProgressDialog();
			}
		});
	}
	/**
	 * 车主令单数量统计
	 * @param yongHuDingDanCountEntities
	 */
	private void setData(ArrayList<YongHuDingDanCountEntity> yongHuDingDanCountEntities) {
		// Walks every entry; a stage matching none of the seven keys, including null, is ignored,
		// and a label whose stage is absent keeps its last state. With duplicate stages the later
		// entry wins.
		for (int i = 0; i < yongHuDingDanCountEntities.size(); i++) {
			if("2f".equals(yongHuDingDanCountEntities.get(i).stage)){//已签单待确认
				// count must parse as an integer or Integer.valueOf throws NumberFormatException.
				// For example, {stage "2f", count "4"} shows tv_yqddqr with text "4", while count
				// "0" hides it.
				if(Integer.valueOf(yongHuDingDanCountEntities.get(i).count)>0){
					tv_yqddqr.setVisibility(View.VISIBLE);
					tv_yqddqr.setText(yongHuDingDanCountEntities.get(i).count);
				}else{
					// INVISIBLE rather than GONE keeps the label's space in the layout, so
					// neighbouring views do not shift.
					tv_yqddqr.setVisibility(View.INVISIBLE);
				}
			}
			if("2r".equals(yongHuDingDanCountEntities.get(i).stage)){//已签出待确认
				if(Integer.valueOf(yongHuDingDanCountEntities.get(i).count)>0){
					tv_yqhdqr.setVisibility(View.VISIBLE);
					tv_yqhdqr.setText(yongHuDingDanCountEntities.get(i).count);
				}else{
					tv_yqhdqr.setVisibility(View.INVISIBLE);
				}
			}
			if("1".equals(yongHuDingDanCountEntities.get(i).stage)){//已发布待抢单
				if(Integer.valueOf(yongHuDingDanCountEntities.get(i).count)>0){
					tv_yfbdqh.setVisibility(View.VISIBLE);
					tv_yfbdqh.setText(yongHuDingDanCountEntities.get(i).count);
				}else{
					tv_yfbdqh.setVisibility(View.INVISIBLE);
				}
			}
			
			if("7".equals(yongHuDingDanCountEntities.get(i).stage)){//待送到
				if(Integer.valueOf(yongHuDingDanCountEntities.get(i).count)>0){
					tv_dsd.setVisibility(View.VISIBLE);
					tv_dsd.setText(yongHuDingDanCountEntities.get(i).count);
				}else{
					tv_dsd.setVisibility(View.INVISIBLE);
				}
			}
			// Stage "5" fills tv_dsh; for example, count "12" parses to 12 > 0, so the label shows
			// "12".
			if("5".equals(yongHuDingDanCountEntities.get(i).stage)){//待送货
				if(Integer.valueOf(yongHuDingDanCountEntities.get(i).count)>0){
					tv_dsh.setVisibility(View.VISIBLE);
					tv_dsh.setText(yongHuDingDanCountEntities.get(i).count);
				}else{
					tv_dsh.setVisibility(View.INVISIBLE);
				}
			}
			if("6".equals(yongHuDingDanCountEntities.get(i).stage)){//已结单
				if(Integer.valueOf(yongHuDingDanCountEntities.get(i).count)>0){
					tv_yjd.setVisibility(View.VISIBLE);
					tv_yjd.setText(yongHuDingDanCountEntities.get(i).count);
				}else{
					tv_yjd.setVisibility(View.INVISIBLE);
				}
			}
			// Stage "3" is the last key checked; each check is an independent if on a different
			// key, so their order does not change the result.
			if("3".equals(yongHuDingDanCountEntities.get(i).stage)){//已签出有回复
				if(Integer.valueOf(yongHuDingDanCountEntities.get(i).count)>0){
					tv_yqcyhf.setVisibility(View.VISIBLE);
					tv_yqcyhf.setText(yongHuDingDanCountEntities.get(i).count);
				}else{
					tv_yqcyhf.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

}
