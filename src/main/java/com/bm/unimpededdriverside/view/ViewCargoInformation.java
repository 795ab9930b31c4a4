/*
 * A LinearLayout that shows one order's cargo details and lets the driver accept or refuse it. Its
 * context must be a ConfirmedOrdersActivity, which supplies the order id, the progress dialog,
 * toasts and the post passed on after acceptance. Building the view inflates the layout, binds the
 * widgets, attaches the goods-list adapter and starts an asynchronous fetch. The fetch's callback
 * copies the response into detialEntity and the widgets. The confirm label sends an agree request
 * and then opens PassActivity, and the cancel label opens RefuseOrderActivity with the loaded
 * detail.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.PassActivity;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.RefuseOrderActivity;
import com.bm.unimpededdriverside.activity.order.ConfirmedOrdersActivity;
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

public class ViewCargoInformation extends LinearLayout {

	private TextView tv_ysqzdd,tv_ysqzzd,tv_hzxm,tv_lxdh,tv_hwlx,tv_hwzl,tv_gg,tv_zdj,tv_bz;
	private CheckBox cb_hgjgzz,cb_tgysfp;
	private TextView tv_qd,tv_qx;
	private LinearLayout ll_hgjgzz,ll_tgysfp;
	private MyListView mlv_qingdan;
	/**
	 * Starts as an empty entity, so both buttons have an object to read before the fetch returns.
	 * It is replaced only by a non-null response.
	 */
	private HuoYuanOrderDetialEntity detialEntity = new HuoYuanOrderDetialEntity();
	private ArrayList<QingDanEntity> huoWuQingDanEntities = new ArrayList<QingDanEntity>();
	private HuoWuQingDanAdapter huoWuQingDanAdapter;
	/**
	 * Set in init by casting the context, so building this view inside any other context throws
	 * ClassCastException.
	 */
	private ConfirmedOrdersActivity activity;
	public ViewCargoInformation(Context context) {
		super(context);
		init();
	}

	public ViewCargoInformation(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public ViewCargoInformation(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	private void init() {
		// Inflating must come before initView, because findViewById only searches children that
		// are already attached to this layout.
		LayoutInflater.from(getContext()).inflate(R.layout.vw_cargo_information, this, true);
		this.activity = (ConfirmedOrdersActivity)this.getContext();//绑定页面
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
		tv_bz = (TextView)findViewById(R.id.tv_bz);
		
		cb_hgjgzz = (CheckBox) findViewById(R.id.cb_hgjgzz);
		cb_tgysfp = (CheckBox)findViewById(R.id.cb_tgysfp);
		
		tv_qd = (TextView)findViewById(R.id.tv_qd);
		tv_qx = (TextView)findViewById(R.id.tv_qx);
		
		ll_hgjgzz = (LinearLayout)findViewById(R.id.ll_hgjgzz);
		ll_tgysfp = (LinearLayout)findViewById(R.id.ll_tgysfp);

		mlv_qingdan = (MyListView)findViewById(R.id.mlv_qingdan);
		
		huoWuQingDanAdapter = new HuoWuQingDanAdapter(activity, huoWuQingDanEntities);
		mlv_qingdan.setAdapter(huoWuQingDanAdapter);
		
		// Runs after the adapter is attached, because setData pushes the goods list into
		// huoWuQingDanAdapter.
		getData();
		
		tv_qd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendData();
			}
		});
		
		tv_qx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes whatever detialEntity holds at tap time, which is the empty initial
				// entity if the fetch has not finished.
				Intent intent = new Intent(getContext(), RefuseOrderActivity.class);
				intent.putExtra("post", detialEntity);
				getContext().startActivity(intent);
			}
		});
	}
	
	private void getData(){
		
		// Both callbacks hide this dialog, so every path through the request closes it.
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
				// With null data the previous entity and the widgets stay unchanged, but the
				// dialog is still hidden.
				if (obj.data != null) {
					detialEntity = obj.data;
					setData(obj.data);
				}
				activity.hideProgressDialog();
			}
		});
		
	}
	
	/**
	 * The parameter shadows the field of the same name; only this argument is read here.
	 */
	private void setData(HuoYuanOrderDetialEntity detialEntity){
		tv_ysqzdd.setText(detialEntity.rushBeginProvinceName+detialEntity.rushBeginCityName+detialEntity.rushBeginAreaName+detialEntity.beginAddress);
		tv_ysqzzd.setText(detialEntity.rushEndProvinceName+detialEntity.rushEndCityName+detialEntity.rushEndAreaName+detialEntity.endAddress);
		if (!TextUtils.isEmpty(detialEntity.goodsName)) {
			// Shows the first character followed by six asterisks, for example "Wang" becomes
			// "W******". An empty or null name leaves the label unchanged.
			tv_hzxm.setText(detialEntity.goodsName.substring(0,1)+"******");
		}
		if (!TextUtils.isEmpty(detialEntity.goodsPhone)) {
			// Keeps the first three characters, for example "13800001111" becomes "138******".
			tv_lxdh.setText(detialEntity.goodsPhone.substring(0,3)+"******");
		}
		tv_hwlx.setText(detialEntity.tbGoodsTypeCode);
		tv_hwzl.setText(detialEntity.weight+detialEntity.unit);
		// The parsed float product of the three sizes is added in brackets, for example 4, 2 and
		// 2.5 give "约20.0米".
		tv_gg.setText("长"+detialEntity.totalLong+"米 宽"+detialEntity.totalWide+"米 高"+detialEntity.totalHigh+"米(约"+Float.valueOf(detialEntity.totalLong)*Float.valueOf(detialEntity.totalWide)*Float.valueOf(detialEntity.totalHigh)+"米)");
		// Only bestLong is checked, so bestWide and bestHigh are shown as they are whenever
		// bestLong has text.
		if (!TextUtils.isEmpty(detialEntity.bestLong)) {
			tv_zdj.setText("长"+detialEntity.bestLong+"米、宽"+detialEntity.bestWide+"米、高"+detialEntity.bestHigh+"米");
		}else {
			tv_zdj.setText("无");
		}
		
		// Only the exact string "1" counts; any other value, including null, unchecks the box and
		// hides the row.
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
		huoWuQingDanAdapter.initData(detialEntity.goods);
	}
	
	/**
	 * Reads detialEntity, so it relies on getData having stored a response first. ordersType is
	 * always sent as "2".
	 */
	private void sendData(){
		activity.showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		System.out.println(detialEntity.ordersId+"===="+detialEntity.rushUsersId);
		map.put("ordersId", detialEntity.ordersId);
		map.put("rushUsersId", detialEntity.rushUsersId);
		// Requires a logged-in user; getLoginUser() must not return null here.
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
				// Runs whatever the BaseResult holds and passes the activity's post rather than
				// the loaded detail. The dialog is hidden only after the start call.
				Intent intent = new Intent(getContext(), PassActivity.class);
				intent.putExtra("post", activity.post);
				getContext().startActivity(intent);
				activity.hideProgressDialog();
			}
		});
	}
}
