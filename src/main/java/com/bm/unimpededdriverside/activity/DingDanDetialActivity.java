/*
 * Shows one car order's details to the driver. onCreate reads the order id from the launching
 * intent, and initView binds the layout's views and then calls getData. getData sends the id to
 * ShouYeService.getCarDetial while a progress dialog is shown. On success the callback hands the
 * returned entity to setData, which fills the route, date, capacity, volume, requirements, freight
 * and payment fields and builds a grid of car photos. Tapping a photo opens ImageViewPagerActivity
 * at that photo; on error the dialog is hidden and the message is toasted.
 */
package com.bm.unimpededdriverside.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.CarOrderDetialEntity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.service.ShouYeService;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.Util;
import com.bm.unimpededdriverside.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.HashMap;

public class DingDanDetialActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds this activity; used as the Context for the confirm intent and for inflating grid
	 * cells.
	 */
	private Context context;

	private LinearLayout ll_tgptzf;// 通过平台支付

	private LinearLayout ll_sfzxjs;// 司机线下结算

	private LinearLayout ll_qezf;// 签阅支付

	private LinearLayout ll_hdfk;// 货到付款

	private LinearLayout ll_ptfk;// 平台放款

	private MyGridView mgv_chepic;// 车辆图片

	private TextView tv_start_city;// 发货地址

	private TextView tv_end_city;// 到货地址

	private TextView tv_startaddress;// 起始地址

	private TextView tv_endaddress;// 到达地址

	private TextView tv_ddh;// 订单号

	private TextView tv_fbtime;// 发布时间

	private TextView tv_zzzl;// 载重重量

	private TextView tv_syzzl;// 剩余载重量

	private TextView tv_ztj;// 载体积

	private TextView tv_gg;// 规格

	private TextView tv_cxyq;// 车型要求

	private TextView tv_zcyq;// 装车要求

	private CheckBox cb_xhgjgzz;// 需海关记证

	private CheckBox cb_tgysfp;// 提供运输发票

	private TextView tv_yj;// 运价

	private TextView tv_bz;// 备注
	
	private CheckBox cb_sfzxjs;//是否线下结算
	
	private CheckBox cb_qezf;//签阅支付
	
	private CheckBox cb_hdfk;//货到付款
	
	private CheckBox cb_ptfk;//平台放款

	private CheckBox cb_tgptzf;//通过平台支付

	/**
	 * Order id taken from the "ordersId" intent extra; getData sends it as the only request
	 * parameter.
	 */
	private String ordersId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up every view in it.
		contentView(R.layout.ac_ding_dan_detial);
		context = this;
		// Must be read before initView, since initView ends by calling getData, which sends this
		// id.
		ordersId = getIntent().getStringExtra("ordersId");
		setTitleName("订单详情");
		initView();
		// Registers this activity on the MyActivityManager stack after setup.
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		// Finishes the activity before the base class handles the left title button.
		finish();
		super.clickLeft();
	}

	private void initView() {
		ll_tgptzf = findLinearLayoutById(R.id.ll_tgptzf);
		ll_sfzxjs = findLinearLayoutById(R.id.ll_sfzxjs);
		ll_qezf = findLinearLayoutById(R.id.ll_qezf);
		ll_hdfk = findLinearLayoutById(R.id.ll_hdfk);
		ll_ptfk = findLinearLayoutById(R.id.ll_ptfk);
		mgv_chepic = (MyGridView) findViewById(R.id.mgv_chepic);
		tv_start_city = findTextViewById(R.id.tv_start_city);
		tv_end_city = findTextViewById(R.id.tv_end_city);
		tv_startaddress = findTextViewById(R.id.tv_startaddress);
		tv_endaddress = findTextViewById(R.id.tv_endaddress);
		tv_ddh = findTextViewById(R.id.tv_ddh);
		tv_fbtime = findTextViewById(R.id.tv_fbtime);
		tv_zzzl = findTextViewById(R.id.tv_zzzl);
		tv_syzzl = findTextViewById(R.id.tv_syzzl);
		tv_ztj = findTextViewById(R.id.tv_ztj);
		tv_gg = findTextViewById(R.id.tv_gg);
		tv_cxyq = findTextViewById(R.id.tv_cxyq);
		tv_zcyq = findTextViewById(R.id.tv_zcyq);
		cb_xhgjgzz = (CheckBox) findViewById(R.id.cb_xhgjgzz);
		cb_tgysfp = (CheckBox) findViewById(R.id.cb_tgysfp);
		tv_yj = findTextViewById(R.id.tv_yj);
		tv_bz = findTextViewById(R.id.tv_bz);
		cb_sfzxjs = (CheckBox) findViewById(R.id.cb_sfzxjs);
		cb_qezf = (CheckBox) findViewById(R.id.cb_qezf);
		cb_hdfk = (CheckBox) findViewById(R.id.cb_hdfk);
		cb_ptfk = (CheckBox) findViewById(R.id.cb_ptfk);
		cb_tgptzf = (CheckBox) findViewById(R.id.cb_tgptzf);
		// Called last so that every field setData writes to is already bound when the response
		// arrives.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm opens TianXieHuoWuActivity with no extras; this screen stays open underneath.
		case R.id.tv_qd:// 确定
			Intent i = new Intent();
			i.setClass(context, TianXieHuoWuActivity.class);
			startActivity(i);

			break;
		// Cancel just closes this screen.
		case R.id.tv_qx:
			finish();
			break;
		}

	}

	/**
	 * 获取订单详情数据
	 */
	private void getData() {

		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("ordersId", ordersId);
		ShouYeService.getInstance().getCarDetial(map,
				new ServiceCallback<CommonResult<CarOrderDetialEntity>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what, CommonResult<CarOrderDetialEntity> obj) {
						// The entity is bound before the dialog is hidden, so the dialog stays up
						// until every field is filled.
						setData(obj.data);
						hideProgressDialog();

					}

				});
	}

	private void setData(final CarOrderDetialEntity entity) {

		//起始地址
		tv_startaddress.setText(entity.beginProvinceName);
		tv_endaddress.setText(entity.endProvinceName);
		// Joins the city, area and address with no separator, skipping an empty area or address;
		// the city name is appended as is. For example, city "A", empty area and address "B" give
		// "AB".
		tv_start_city.setText(entity.beginCityName+(!TextUtils.isEmpty(entity.beginAreaName)?entity.beginAreaName:"")+(!TextUtils.isEmpty(entity.beginAddress)?entity.beginAddress:""));
		tv_end_city.setText(entity.endCityName+(!TextUtils.isEmpty(entity.endAreaName)?entity.endAreaName:"")+(!TextUtils.isEmpty(entity.endAddress)?entity.endAddress:""));
		tv_ddh.setText("订单号: " + entity.ordersCode);
		try {
			// createDate is trimmed and passed with the "yyyyMMddHHmmss" and "yyyy-MM-dd"
			// patterns. If Util.toString throws ParseException, only the stack trace is printed
			// and the view keeps its layout text.
			tv_fbtime.setText(Util.toString(entity.createDate
					.trim(), "yyyyMMddHHmmss",
					"yyyy-MM-dd") + "发布");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_zzzl.setText(entity.appCarInfo.weight + entity.appCarInfo.unit);
		// Remaining load is always shown with the tonne suffix, whatever unit the car's capacity
		// uses.
		tv_syzzl.setText(entity.surplusWeight+ "吨");
		// 载体积
		tv_ztj.setText(Util.toNumber("0.00", Float.valueOf(entity.appCarInfo.carBoxHigh) * Float.valueOf(entity.appCarInfo.carBoxLong) * Float.valueOf(entity.appCarInfo.carBoxWide))+ "立方");
		
		// Shows the same three box dimensions as the volume, each in metres.
		tv_gg.setText("长" + entity.appCarInfo.carBoxLong+ "米、宽" + entity.appCarInfo.carBoxWide + "米、高"+ entity.appCarInfo.carBoxHigh + "米");
		
		tv_cxyq.setText(entity.appCarInfo.tbCarTypeName + "/" + entity.appCarInfo.tbCarBoxTypeName);
		
		
		//装车要求
		if ("1".equals(entity.isCarPooling)) {
			tv_zcyq.setText("拼车");
		}else {
			tv_zcyq.setText("整车");
		}
		
		// 需海关记证
		if ("1".equals(entity.appCarInfo.isCustomsControl)) {
			cb_xhgjgzz.setChecked(true);
		} else {
			cb_xhgjgzz.setChecked(false);
		}

		// 提供运输发票
		if ("1".equals(entity.isInvoice)) {
			cb_tgysfp.setChecked(true);
		} else {
			cb_tgysfp.setChecked(false);
		}

		tv_yj.setText(entity.freight + "元");
		tv_bz.setText("备注: " + entity.remark);
		// 支付类型 1--通过平台支付，2--签验支付，3--货到付款，4--平台放款
		if ("1".equals(entity.paymentType)) {//通过平台支付
			cb_tgptzf.setChecked(true);
			cb_sfzxjs.setChecked(false);
			cb_qezf.setChecked(false);
			cb_hdfk.setChecked(false);
			cb_ptfk.setChecked(false);
			ll_tgptzf.setVisibility(View.VISIBLE);
			ll_sfzxjs.setVisibility(View.GONE);//是否线下结算
			ll_qezf.setVisibility(View.GONE);//签阅支付
			ll_hdfk.setVisibility(View.GONE);//货到付款
			ll_ptfk.setVisibility(View.GONE);//平台放款
		}
		if ("2".equals(entity.paymentType)) {//签验支付
			cb_tgptzf.setChecked(false);
			cb_sfzxjs.setChecked(true);
			cb_qezf.setChecked(true);
			cb_hdfk.setChecked(false);
			cb_ptfk.setChecked(false);
			ll_tgptzf.setVisibility(View.GONE);
			ll_sfzxjs.setVisibility(View.VISIBLE);//是否线下结算
			ll_qezf.setVisibility(View.VISIBLE);//签阅支付
			ll_hdfk.setVisibility(View.GONE);//货到付款
			ll_ptfk.setVisibility(View.GONE);//平台放款
		}
		if ("3".equals(entity.paymentType)) {//货到付款
			cb_tgptzf.setChecked(false);
			cb_sfzxjs.setChecked(true);
			cb_qezf.setChecked(false);
			cb_hdfk.setChecked(true);
			cb_ptfk.setChecked(false);
			ll_tgptzf.setVisibility(View.GONE);
			ll_sfzxjs.setVisibility(View.VISIBLE);//是否线下结算
			ll_qezf.setVisibility(View.GONE);//签阅支付
			ll_hdfk.setVisibility(View.VISIBLE);//货到付款
			ll_ptfk.setVisibility(View.GONE);//平台放款
		}
		if ("4".equals(entity.paymentType)) {//平台放款
			cb_tgptzf.setChecked(false);
			cb_sfzxjs.setChecked(true);
			cb_qezf.setChecked(false);
			cb_hdfk.setChecked(false);
			cb_ptfk.setChecked(true);
			ll_tgptzf.setVisibility(View.GONE);
			ll_sfzxjs.setVisibility(View.VISIBLE);//是否线下结算
			ll_qezf.setVisibility(View.GONE);//签阅支付
			ll_hdfk.setVisibility(View.GONE);//货到付款
			ll_ptfk.setVisibility(View.VISIBLE);//平台放款
		}

		// One grid cell per entry of carImage. Each getView inflates a fresh item_image view and
		// loads the image at the same index through ImageLoader with the app's list display
		// options.
		mgv_chepic.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				View inflate = View.inflate(context, R.layout.item_image, null);
				ImageView iv_image = (ImageView) inflate
						.findViewById(R.id.iv_image);
				ImageLoader.getInstance().displayImage(
						entity.appCarInfo.carImage[position], iv_image,
						App.getInstance().getListViewDisplayImageOptions());
				return inflate;
			}

			@Override
			public long getItemId(int position) {
				// Item ids and items are unused; the click handler works from the position alone.
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return entity.appCarInfo.carImage.length;
			}
		});
		// Passes the whole image array and the tapped index, so the pager can open at the chosen
		// photo and still page through the rest.
		mgv_chepic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Intent intent = new Intent();
				intent.setClass(DingDanDetialActivity.this,
						ImageViewPagerActivity.class);

				intent.putExtra("images", entity.appCarInfo.carImage);
				intent.putExtra("position", position);

				DingDanDetialActivity.this.startActivity(intent);

			}
		});

	}

}
