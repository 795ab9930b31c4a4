/*
 * A LinearLayout that shows a completed order's cargo details in read-only form, using the same
 * layout with the rl block hidden. Its context must be a DetailsOfCompletedOrdersActivity, which
 * supplies the order id, the progress dialog and toasts. Construction binds the widgets, attaches
 * the goods-list adapter and fetches the detail asynchronously. setData then fills the labels,
 * checkboxes and goods list, showing the name and phone in full and the route from the begin* and
 * end* fields.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.order.DetailsOfCompletedOrdersActivity;
import com.bm.unimpededdriverside.adapter.HuoWuQingDanAdapter;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.HuoYuanOrderDetialEntity;
import com.bm.unimpededdriverside.entity.QingDanEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewCargoInformationSix extends LinearLayout {

	private TextView tv_ysqzdd,tv_ysqzzd,tv_hzxm,tv_lxdh,tv_hwlx,tv_hwzl,tv_gg,tv_zdj,tv_tsyq,tv_bz;
	private CheckBox cb_hgjgzz,cb_tgysfp;
	private RelativeLayout rl;
	private LinearLayout ll_hgjgzz,ll_tgysfp;
	private MyListView mlv_qingdan;
	/**
	 * Overwritten with the response data in done, even when that data is null.
	 */
	private HuoYuanOrderDetialEntity detialEntity = new HuoYuanOrderDetialEntity();
	private ArrayList<QingDanEntity> huoWuQingDanEntities = new ArrayList<QingDanEntity>();
	private HuoWuQingDanAdapter huoWuQingDanAdapter;
	private DetailsOfCompletedOrdersActivity activity;
	public ViewCargoInformationSix(Context context) {
		super(context);
		init();
	}

	public ViewCargoInformationSix(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public ViewCargoInformationSix(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.vw_cargo_information, this, true);
		// The cast throws ClassCastException if the view is built in any other context.
		this.activity = (DetailsOfCompletedOrdersActivity)this.getContext();//绑定页面
		initView();
	}
	

	private void initView(){
		tv_ysqzdd = (TextView)findViewById(R.id.tv_ysqzdd);
		tv_ysqzzd = (TextView)findViewById(R.id.tv_ysqzzd);
		tv_hzxm = (TextView)findViewById(R.id.tv_hzxm);
		tv_lxdh = (TextView)findViewById(R.id.tv_lxdh);
		tv_hwlx = (TextView)findViewById(R.id.tv_hwlx);
		tv_hwzl = (TextView)findViewById(R.id.tv_hwzl);
		tv_gg = (TextView)findViewById(R.id.tv_gg);
		tv_zdj = (TextView)findViewById(R.id.tv_zdj);
		tv_tsyq = (TextView)findViewById(R.id.tv_tsyq);
		tv_bz = (TextView)findViewById(R.id.tv_bz);
		
		cb_hgjgzz = (CheckBox) findViewById(R.id.cb_hgjgzz);
		cb_tgysfp = (CheckBox)findViewById(R.id.cb_tgysfp);
		
		rl = (RelativeLayout)findViewById(R.id.rl);
		ll_hgjgzz = (LinearLayout)findViewById(R.id.ll_hgjgzz);
		ll_tgysfp = (LinearLayout)findViewById(R.id.ll_tgysfp);
		
		// Hidden as soon as it is bound, before any data arrives, so it never shows in this view.
		rl.setVisibility(View.GONE);
		
		mlv_qingdan = (MyListView)findViewById(R.id.mlv_qingdan);
		
		huoWuQingDanAdapter = new HuoWuQingDanAdapter(activity, huoWuQingDanEntities);
		mlv_qingdan.setAdapter(huoWuQingDanAdapter);
		
		// Started after setAdapter so that setData can hand the goods list to the adapter.
		getData();
		
	}
	
	private void getData(){
		
		activity.showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("ordersId",activity.ordersId);
		System.out.println("---------------------"+activity.ordersId);
		OrderCenterService.getInstance().getOrderHuoWuMessage(map, new ServiceCallback<CommonResult<HuoYuanOrderDetialEntity>>() {

			@Override
			public void error(String msg) {
				activity.hideProgressDialog();
				activity.toast(msg);
			}

			@Override
			public void done(int what, CommonResult<HuoYuanOrderDetialEntity> obj) {
				// The field is assigned before the null check, but the widgets are filled only
				// when data is present.
				detialEntity = obj.data;
				if(obj.data!=null){
					setData(obj.data);
				}
				activity.hideProgressDialog();
			}
		});
		
	}
	
	private void setData(HuoYuanOrderDetialEntity detialEntity){
		tv_ysqzdd.setText(detialEntity.beginProvinceName+detialEntity.beginCityName+detialEntity.beginAreaName+detialEntity.beginAddress);
		tv_ysqzzd.setText(detialEntity.endProvinceName+detialEntity.endCityName+detialEntity.endAreaName+detialEntity.endAddress);
		// No masking here; the full name and phone number are shown.
		tv_hzxm.setText(detialEntity.goodsName);
		tv_lxdh.setText(detialEntity.goodsPhone);
		tv_hwlx.setText(detialEntity.tbGoodsTypeCode);
		// The weight is always labelled with the fixed "吨" suffix, whatever the entity's unit
		// field holds.
		tv_hwzl.setText(detialEntity.weight+"吨");
		// The bracketed figure is the float product of the three sizes, e.g. 2, 1.5 and 1 give
		// "约3.0立方米"; without three numbers only the sizes show.
		try {
			tv_gg.setText("长"+detialEntity.totalLong+"米 宽"+detialEntity.totalWide+"米 高"+detialEntity.totalHigh+"米(约"+Float.valueOf(detialEntity.totalLong)*Float.valueOf(detialEntity.totalWide)*Float.valueOf(detialEntity.totalHigh)+"立方米)");
		} catch (RuntimeException e) {
			tv_gg.setText("长"+detialEntity.totalLong+"米 宽"+detialEntity.totalWide+"米 高"+detialEntity.totalHigh+"米");
		}
		// Only bestLong decides between the size text and "无"; the width and height are not
		// checked.
		if (!TextUtils.isEmpty(detialEntity.bestLong)) {
			tv_zdj.setText("长"+detialEntity.bestLong+"米、宽"+detialEntity.bestWide+"米、高"+detialEntity.bestHigh+"米");
		}else {
			tv_zdj.setText("无");
		}
		
		// Any value other than "1", null included, unchecks the box and hides its row.
		if("1".equals(detialEntity.isCustomsControl)){//海关监管状况   1代表是 0代表否
			cb_hgjgzz.setChecked(true);
			ll_hgjgzz.setVisibility(View.VISIBLE);
		}else {
			cb_hgjgzz.setChecked(false);
			ll_hgjgzz.setVisibility(View.GONE);
		}
		
		if("1".equals(detialEntity.isInvoice)){//是否提供增值税发票  1代表是 0代表否
			cb_tgysfp.setChecked(true);
			ll_tgysfp.setVisibility(View.VISIBLE);
		}else {
			cb_tgysfp.setChecked(false);
			ll_tgysfp.setVisibility(View.GONE);
		}
		tv_bz.setText(detialEntity.remark);
		// The goods list from the response replaces the adapter's contents.
		huoWuQingDanAdapter.initData(detialEntity.goods);
	}
	
	@SuppressWarnings("unused")
	private void sendData(){
		activity.showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		System.out.println(detialEntity.ordersId+"===="+detialEntity.rushUsersId);
		map.put("ordersId", detialEntity.ordersId);
		map.put("rushUsersId", detialEntity.rushUsersId);
		map.put("userId",App.getInstance().getLoginUser().userId);
		map.put("ordersType", "2");
		
		OrderCenterService.getInstance().agreeOrder(map, new ServiceCallback<BaseResult>() {

			@Override
			public void error(String msg) {
				activity.hideProgressDialog();
				activity.toast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				activity.hideProgressDialog();
			}
		});
	}
}
