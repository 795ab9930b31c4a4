/*
 * Shows the detail screen of one cargo-source order, identified by the "ordersId" extra of the
 * launching intent. onCreate sets the layout, then initView binds every view, attaches the
 * goods-list adapter to an empty list, and calls getData to request the order from ShouYeService.
 * The callback either hides the progress dialog and toasts the error, or passes the returned
 * entity to setData. setData writes each field into its view and refills the adapter, and no shown
 * code reads the views back.
 */
package com.bm.unimpededdriverside.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.adapter.HuoWuQingDanAdapter;
import com.bm.unimpededdriverside.entity.HuoYuanOrderDetialEntity;
import com.bm.unimpededdriverside.entity.QingDanEntity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.service.ShouYeService;
import com.bm.unimpededdriverside.util.Constant;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.Util;
import com.bm.unimpededdriverside.view.MyListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

public class DingDanDetialOfHYActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Display views that are filled only by setData, after the server reply arrives.
	 */
	private TextView tv_startaddress, tv_endaddress, tv_fbtime, tv_startdate, tv_enddate, tv_ddh, tv_hwzl,
			tv_hw_weight, tv_max_volume, tv_zgg, tv_car_type, tv_tsyq, tv_zcyq, tv_car_num, tv_yunfei, tv_tbje,
			tv_bxf, tv_fkfs, tv_fptt, tv_fplxr, tv_fplxphone, tv_fphsaddress, tv_address;
	private TextView tv_ztj, tv_qd, tv_qx;
	private CheckBox cb_xhg, cb_hgjgzz, cb_xyysfp;
	private EditText et_bz;
	private MyListView mlv_qingdan;
	/**
	 * Backing list handed to the adapter in initView; it starts empty so the list view can be
	 * bound before any data exists.
	 */
	private ArrayList<QingDanEntity> huoWuQingDanEntities = new ArrayList<QingDanEntity>();
	private String ordersId;
	private HuoWuQingDanAdapter huoWuQingDanAdapter;
	private HuoYuanOrderDetialEntity detialEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there looks up views
		// inside it.
		contentView(R.layout.ac_ding_dan_detial_of_hy);
		context = this;
		setTitleName("订单详情");
		// The key must match the sender's extra; if it is absent, ordersId is null and goes into
		// the request map unchanged.
		ordersId = getIntent().getStringExtra("ordersId");
		initView();
		// 添加到栈里
		MyActivityManager.getInstance().pushStack(DingDanDetialOfHYActivity.this);
	}

	@Override
	public void clickLeft() {
		// Closes this screen when the title bar's left button is pressed.
		finish();
		super.clickLeft();
	}

	private void initView() {
		tv_startaddress = (TextView) findViewById(R.id.tv_startaddress);
		tv_endaddress = (TextView) findViewById(R.id.tv_endaddress);
		// 发布时间
		tv_fbtime = (TextView) findViewById(R.id.tv_fbtime);
		// 开始日期
		tv_startdate = (TextView) findViewById(R.id.tv_startdate);
		// 结束日期
		tv_enddate = (TextView) findViewById(R.id.tv_enddate);
		// 运单号
		tv_ddh = (TextView) findViewById(R.id.tv_ddh);
		// 货物种类
		tv_hwzl = (TextView) findViewById(R.id.tv_hwzl);
		// 货物总重量(吨)
		tv_hw_weight = (TextView) findViewById(R.id.tv_hw_weight);
		// 车最大容积
		tv_max_volume = (TextView) findViewById(R.id.tv_max_volume);
		// 总规格
		tv_zgg = (TextView) findViewById(R.id.tv_zgg);
		// 要求车辆类型
		tv_car_type = (TextView) findViewById(R.id.tv_car_type);
		// 特殊要求
		tv_tsyq = (TextView) findViewById(R.id.tv_tsyq);
		// 装车要求
		tv_zcyq = (TextView) findViewById(R.id.tv_zcyq);
		// 车辆数量(辆)
		tv_car_num = (TextView) findViewById(R.id.tv_car_num);
		// 运费(元)
		tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
		// 装卸地址
		tv_address = (TextView) findViewById(R.id.tv_address);
		// 总体积（立方米）
		tv_ztj = (TextView) findViewById(R.id.tv_ztj);
		// 需要海关检查监装监封
		cb_xhg = (CheckBox) findViewById(R.id.cb_xhg);
		// 需要货物保险
		cb_hgjgzz = (CheckBox) findViewById(R.id.cb_hgjgzz);
		// 需要运输单位帮忙发票
		cb_xyysfp = (CheckBox) findViewById(R.id.cb_xyysfp);
		// 投保金额
		tv_tbje = (TextView) findViewById(R.id.tv_tbje);
		// 保险费(元)
		tv_bxf = (TextView) findViewById(R.id.tv_bxf);
		// 付款方式
		tv_fkfs = (TextView) findViewById(R.id.tv_fkfs);
		// 发票抬头
		tv_fptt = (TextView) findViewById(R.id.tv_fptt);
		// 发票联系人
		tv_fplxr = findTextViewById(R.id.tv_fplxr);
		// 发票联系电话
		tv_fplxphone = findTextViewById(R.id.tv_fplxphone);
		// 发票收货人地址
		tv_fphsaddress = (TextView) findViewById(R.id.tv_fphsaddress);
		// 备注信息
		et_bz = (EditText) findViewById(R.id.et_bz);
		// 清单
		mlv_qingdan = (MyListView) findViewById(R.id.mlv_qingdan);
		// The adapter shares huoWuQingDanEntities; setData later refills it through initData.
		huoWuQingDanAdapter = new HuoWuQingDanAdapter(context, huoWuQingDanEntities);
		mlv_qingdan.setAdapter(huoWuQingDanAdapter);
		// Called last, so every view field is bound before the callback's setData writes into
		// them.
		getData();
	}

	@Override
	public void onClick(View view) {
	}

	private void getData() {
		// Shown here and hidden again in both callback branches.
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordersId", ordersId);
		ShouYeService.getInstance().getHuoYuanDetial(map, new ServiceCallback<CommonResult<HuoYuanOrderDetialEntity>>() {

			@Override
			public void error(String error) {
				hideProgressDialog();
				toast(error);
			}

			@Override
			public void done(int tag, CommonResult<HuoYuanOrderDetialEntity> object) {
				// object.data is the order entity carried inside the common response wrapper.
				setData(object.data);
				hideProgressDialog();
			}

		});
	}

	private void setData(HuoYuanOrderDetialEntity data) {
		tv_address.setText(data.beginCityName + " 至 " + data.endCityName);
		tv_startaddress.setText(data.beginProvinceName != null ? data.beginProvinceName
				: null + "" != data.beginCityName ? data.beginCityName
						: null + "" != data.beginAreaName ? data.beginAreaName
								: null + "" != data.beginAddress ? data.beginAddress : "");
		tv_endaddress.setText(data.endProvinceName != null ? data.endProvinceName
				: null + "" != data.endCityName ? data.endCityName
						: null + "" != data.endAreaName ? data.endAreaName
								: null + "" != data.endAddress ? data.endAddress : "");
		// Each date arrives in yyyyMMddHHmmss form and is shown as yyyy.MM.dd. If parsing fails,
		// that view keeps its layout text and only the stack trace is printed, so the remaining
		// fields are still filled.
		try {
			tv_fbtime.setText(Util.toString(data.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			tv_startdate.setText(Util.toString(data.beginTransportDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			tv_enddate.setText(Util.toString(data.endTransportDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_ddh.setText(data.ordersCode);
		tv_hwzl.setText(data.tbGoodsTypeCode);
		// The dangerous-goods type is shown in red, and the else branch sets black explicitly.
		if ("危险品".equals(data.tbGoodsTypeCode)) {
			tv_hwzl.setTextColor(Color.RED);
		} else {
			tv_hwzl.setTextColor(getResources().getColor(R.color.text_black));
		}
		tv_hw_weight.setText(data.weight + "吨");
		// Only the length is tested: when it is present, width and height are appended as
		// received, and an empty or null length shows "无".
		if (!TextUtils.isEmpty(data.bestLong)) {
			tv_max_volume.setText("长" + data.bestLong + "米、宽" + data.bestWide + "米、高" + data.bestHigh + "米");
		} else {
			tv_max_volume.setText("无");
		}
		tv_zgg.setText("长" + data.totalLong + "米、宽" + data.totalWide + "米、高" + data.totalHigh + "米");
		// Total volume is the product of the three total dimensions, e.g. 2 × 1.5 × 3 gives
		// "9.0立方米"; a missing or non-numeric dimension shows "无".
		try {
			tv_ztj.setText((Float.valueOf(data.totalLong) * Float.valueOf(data.totalWide) * Float.valueOf(data.totalHigh))
					+ "立方米");
		} catch (RuntimeException e) {
			tv_ztj.setText("无");
		}
		tv_car_type.setText(data.tbCarTypeCode);
		// "1" means the order allows car sharing; any other value, null included, shows the
		// full-truck text.
		if ("1".equals(data.isCarSharing)) {
			tv_zcyq.setText("可拼车");
		} else {
			tv_zcyq.setText("可整车");
		}
		// Each flag is "1" for yes, and every other value, null included, leaves its box
		// unchecked.
		if ("1".equals(data.isCustomsControl)) {
			cb_xhg.setChecked(true);
		} else {
			cb_xhg.setChecked(false);
		}
		if ("1".equals(data.isCargoInsurance)) {
			cb_hgjgzz.setChecked(true);
		} else {
			cb_hgjgzz.setChecked(false);
		}
		if ("1".equals(data.isInvoice)) {
			cb_xyysfp.setChecked(true);
		} else {
			cb_xyysfp.setChecked(false);
		}
		tv_car_num.setText(data.carCount + "辆");
		tv_yunfei.setText(data.freight + "元");
		// The insured amount and the premium are shown as received, with no unit suffix.
		tv_tbje.setText(data.insuredMoney);
		tv_bxf.setText(data.insuranceMoney);
		// paymentType is a 1-based index into Constant.zffs, so "1" selects zffs[0] and "2"
		// selects zffs[1]. A null or non-numeric value throws NumberFormatException, and a value
		// outside the array's range throws ArrayIndexOutOfBoundsException.
		tv_fkfs.setText(Constant.zffs[Integer.valueOf(data.paymentType) - 1]);
		// The invoice title and invoice address are cleared instead of being filled from the
		// entity.
		tv_fptt.setText("");
		// The invoice contact views show the consignor and the receiving phone.
		tv_fplxr.setText(data.consignor);
		tv_fplxphone.setText(data.harvestPhone);
		tv_fphsaddress.setText("");
		et_bz.setText(data.remark);
		// Refills the goods list from the order's goods.
		huoWuQingDanAdapter.initData(data.goods);
	}
}
