/*
 * Shows the details of one freight order, identified by the "ordersId" intent extra, and lets a
 * logged-in driver with a completed profile grab it. onCreate calls initView, which wires the
 * views and ends with getData. getData fetches the order through ShouYeService, and its callback
 * stores the entity in detialEntity and calls setData, which fills the labels, the goods list and
 * the image grid. Tapping tv_qd checks the login and profile flags and then calls qiangDan to post
 * the grab request; when that succeeds, sendData posts a message and opens SuccessfulActivity. The
 * progress dialog that qiangDan shows stays up through sendData and is hidden only by sendData's
 * callbacks or by qiangDan's error callback.
 */
package com.bm.unimpededdriverside.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.SuccessfulActivity;
import com.bm.unimpededdriverside.activity.person.RegistPersonInfoActivity;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.adapter.HuoWuQingDanAdapter;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.HuoYuanOrderDetialEntity;
import com.bm.unimpededdriverside.entity.QingDanEntity;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.post.SiJiQiangOrderMessageEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.service.ShouYeService;
import com.bm.unimpededdriverside.util.Constant;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.Util;
import com.bm.unimpededdriverside.view.MyGridView;
import com.bm.unimpededdriverside.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

public class DingDanDetialTwoActivity extends BaseActivity implements View.OnClickListener {

	private Context context;

	private MyGridView mgv_chepic;
	private MyListView mlv_qingdan;
	private TextView tv_ztj;
	private TextView tv_qd;
	private TextView tv_qx;

	private HuoWuQingDanAdapter huoWuQingDanAdapter;
	private ArrayList<QingDanEntity> huoWuQingDanEntities = new ArrayList<QingDanEntity>();
	private TextView tv_start_city;
	private TextView tv_end_city;
	private TextView tv_startaddress;
	private TextView tv_endaddress;
	private TextView tv_fbtime;
	private TextView tv_startdate;
	private TextView tv_enddate;
	private LinearLayout ll_xyhgjz;
	private TextView tv_ddh;
	private TextView tv_hwzl;
	private TextView tv_hwzn;
	private TextView tv_zdjhwtj;
	private TextView tv_chang;
	private TextView tv_kuan;
	private TextView tv_gao;
	private TextView tv_cxyq;
	private TextView tv_zcyq;
	private TextView tv_xqcl;
	private TextView tv_yj;
	private TextView tv_startyxtime;
	private TextView tv_endyxtime;
	private TextView tv_bxje;
	private TextView tv_bxf;
	private TextView tv_fkfs;
	private TextView tv_fptt;
	private LinearLayout ll_xyysfp;
	private TextView tv_fplxr;
	private TextView tv_fplxphone;
	private TextView tv_fphsaddress;
	/**
	 * Stays null until getData's done callback receives non-null data; qiangDan returns early
	 * while it is null, and sendData and the image click read from it.
	 */
	private HuoYuanOrderDetialEntity detialEntity;
	private CheckBox cb_xhg;
	private CheckBox cb_xyysfp;
	private LinearLayout ll_fp;

	private EditText et_bz;
	/**
	 * The order creator's id, copied from createUsersId in setData and sent as "userId" in the
	 * grab request.
	 */
	private String userId;
	/**
	 * Sent unchanged as "ordersType" with every grab request.
	 */
	private String ordersType = "1";
	/**
	 * Read from the intent and used as the key for both the detail fetch and the grab request.
	 */
	private String ordersId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_ding_dan_detial_two);
		context = this;
		// Must be read before initView, because initView ends by calling getData, which sends this
		// id.
		ordersId = getIntent().getStringExtra("ordersId");
		setTitleName("订单详情");
		initView();
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}
	private void initView() {
		mgv_chepic = (MyGridView)findViewById(R.id.mgv_chepic);
		mlv_qingdan = (MyListView)findViewById(R.id.mlv_qingdan);
		tv_ztj = findTextViewById(R.id.tv_ztj);
		tv_qd = findTextViewById(R.id.tv_qd);
		tv_qx = findTextViewById(R.id.tv_qx);
		tv_start_city = findTextViewById(R.id.tv_start_city);
		tv_end_city = findTextViewById(R.id.tv_end_city);
		tv_startaddress = findTextViewById(R.id.tv_startaddress);
		tv_endaddress = findTextViewById(R.id.tv_endaddress);
		tv_fbtime = findTextViewById(R.id.tv_fbtime);
		tv_startdate = findTextViewById(R.id.tv_startdate);
		tv_enddate = findTextViewById(R.id.tv_enddate);
		ll_xyhgjz = findLinearLayoutById(R.id.ll_xyhgjz);
		tv_ddh = findTextViewById(R.id.tv_ddh);
		tv_hwzl = findTextViewById(R.id.tv_hwzl);
		tv_hwzn = findTextViewById(R.id.tv_hwzn);
		tv_zdjhwtj = findTextViewById(R.id.tv_zdjhwtj);
		tv_chang = findTextViewById(R.id.tv_chang);
		tv_kuan = findTextViewById(R.id.tv_kuan);
		tv_gao = findTextViewById(R.id.tv_gao);
		tv_cxyq = findTextViewById(R.id.tv_cxyq);
		tv_zcyq = findTextViewById(R.id.tv_zcyq);
		tv_xqcl = findTextViewById(R.id.tv_xqcl);
		tv_yj = findTextViewById(R.id.tv_yj);
		tv_startyxtime = findTextViewById(R.id.tv_startyxtime);
		tv_endyxtime = findTextViewById(R.id.tv_endyxtime);
		tv_bxje = findTextViewById(R.id.tv_bxje);
		tv_bxf = findTextViewById(R.id.tv_bxf);
		tv_fkfs = findTextViewById(R.id.tv_fkfs);
		tv_fptt = findTextViewById(R.id.tv_fptt);
		ll_xyysfp = findLinearLayoutById(R.id.ll_xyysfp);
		tv_fplxr = findTextViewById(R.id.tv_fplxr);
		tv_fplxphone = findTextViewById(R.id.tv_fplxphone);
		tv_fphsaddress = findTextViewById(R.id.tv_fphsaddress);
		et_bz = findEditTextById(R.id.et_bz);
		cb_xhg = (CheckBox) findViewById(R.id.cb_xhg);
		cb_xyysfp = (CheckBox) findViewById(R.id.cb_xyysfp);
		ll_fp = findLinearLayoutById(R.id.ll_fp);
		tv_qd.setOnClickListener(this);
		tv_qx.setOnClickListener(this);
		
		// Opens the image pager with the whole goodsImage array and the tapped position. The grid
		// only gets an adapter after setData has run with non-null goodsImage, so detialEntity is
		// set whenever an item can be tapped.
		mgv_chepic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent();
				intent.setClass(DingDanDetialTwoActivity.this, ImageViewPagerActivity.class);
				intent.putExtra("images",detialEntity.goodsImage);
				intent.putExtra("position", arg2);
				startActivity(intent);
			}
		});
		
		
		// The adapter starts with an empty list; setData later hands it the order's goods through
		// initData.
		huoWuQingDanAdapter = new HuoWuQingDanAdapter(context, huoWuQingDanEntities);
		mlv_qingdan.setAdapter(huoWuQingDanAdapter);
		// Called last so that every view and the list adapter exist before the callback reaches
		// setData.
		getData();
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_qd:
			Intent intent = new Intent();
			// Not logged in opens LoginAc_1. Logged in with isWanShan false shows a warning whose
			// confirm button opens RegistPersonInfoActivity. Only when both flags are true does
			// qiangDan run.
			if(SharedPreferencesHelper.getBoolean("isLogin")){
				if(SharedPreferencesHelper.getBoolean("isWanShan")){
					qiangDan();
				}else{
					final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
					dialog.setTitleText("").setContentText("您还未完善资料，不能抢单，请完善资料后清单！").setCancelText("取消")
					      .setConfirmText("确定").showCancelButton(true)
					      .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					          @Override
					          public void onClick(SweetAlertDialog sDialog) {
					                 dialog.dismiss();
					          }
					      })
					      .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					          @Override
					          public void onClick(SweetAlertDialog sDialog) {
					        	  dialog.dismiss();
					        	  Intent intent = new Intent();
						           intent.setClass(context, RegistPersonInfoActivity.class);
						           startActivity(intent);
					          }
					      })
					     .show();
				}
				
			}else{
				
				intent.setClass(context, LoginAc_1.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_qx:
			finish();
			break;
		}
	}
	/**
	 * 获取详情数据
	 */
	private void getData() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordersId", ordersId);
		// On error the dialog is hidden and the message is toasted. On done the entity is kept
		// only if data is non-null; otherwise the views stay empty and taps on tv_qd do nothing.
		ShouYeService.getInstance().getHuoYuanDetial(map, new ServiceCallback<CommonResult<HuoYuanOrderDetialEntity>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				toast(msg);
			}

			@Override
			public void done(int what, CommonResult<HuoYuanOrderDetialEntity> obj) {
				if(obj.data != null){
					detialEntity = obj.data;
					setData(obj.data);
				}
				hideProgressDialog();
			}
		});
	}

	private void setData(final HuoYuanOrderDetialEntity detialEntity) {
		//货源起始城市
		tv_startaddress.setText(detialEntity.beginProvinceName);
		tv_endaddress.setText(detialEntity.endProvinceName);
		// Joins the city name with the area and address, appending the last two only when they are
		// non-empty. The city name itself is not checked, so under Java string concatenation a
		// null city shows as the text "null".
		tv_start_city.setText(detialEntity.beginCityName+(!TextUtils.isEmpty(detialEntity.beginAreaName)?detialEntity.beginAreaName:"")+(!TextUtils.isEmpty(detialEntity.beginAddress)?detialEntity.beginAddress:""));
		tv_end_city.setText(detialEntity.endCityName+(!TextUtils.isEmpty(detialEntity.endAreaName)?detialEntity.endAreaName:"")+(!TextUtils.isEmpty(detialEntity.endAddress)?detialEntity.endAddress:""));
		// Each date is reformatted from yyyyMMddHHmmss to yyyy.MM.dd. All five share one try
		// block, so a parse failure in one skips every date line after it.
		try {
			tv_fbtime.setText(Util.toString(detialEntity.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "发布");
			tv_startdate.setText(Util.toString(detialEntity.beginTransportDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
			tv_enddate.setText(Util.toString(detialEntity.endTransportDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
			tv_startyxtime.setText(Util.toString(detialEntity.beginValidDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
			tv_endyxtime.setText(Util.toString(detialEntity.endValidDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_ddh.setText(detialEntity.ordersCode);
		tv_hwzl.setText(detialEntity.tbGoodsTypeCode);
		// The goods type turns red only when it equals the dangerous-goods label. The explicit
		// black in the other branch sets the colour for every other type.
		if("危险品".equals(detialEntity.tbGoodsTypeCode)){
			tv_hwzl.setTextColor(Color.RED);
		}else{
			tv_hwzl.setTextColor(Color.BLACK);
		}
		// Only the string "1" checks the box and shows the section; any other value, including
		// null, hides the section and unchecks the box.
		if("1".equals(detialEntity.isCustomsControl)){
			cb_xhg.setChecked(true);
			ll_xyhgjz.setVisibility(View.VISIBLE);
		}else{
			ll_xyhgjz.setVisibility(View.GONE);
			cb_xhg.setChecked(false);
		}
		if("1".equals(detialEntity.isInvoice)){
			cb_xyysfp.setChecked(true);
			ll_xyysfp.setVisibility(View.VISIBLE);
		}else{
			ll_xyysfp.setVisibility(View.GONE);
			cb_xyysfp.setChecked(false);
		}
		// Weight and unit are joined directly, so a weight of 5 with unit 吨 shows as "5吨".
		tv_hwzn.setText(detialEntity.weight+detialEntity.unit);
		// Only bestLong is tested; the width and height are appended as they are, even if empty.
		if(!TextUtils.isEmpty(detialEntity.bestLong)){
			tv_zdjhwtj.setText("长"+detialEntity.bestLong+"米、宽"+detialEntity.bestWide+"米、高"+detialEntity.bestHigh+"米");	
		}else{
			tv_zdjhwtj.setText("无");
		}
		tv_ztj.setText(!TextUtils.isEmpty(detialEntity.totalVolume)?detialEntity.totalVolume+"立方米":"无");
		tv_chang.setText(detialEntity.totalLong);
		tv_kuan.setText(detialEntity.totalWide);
		tv_gao.setText(detialEntity.totalHigh);
		tv_cxyq.setText(detialEntity.tbCarTypeCode+"/"+detialEntity.tbCarBoxTypeCode);
		if("1".equals(detialEntity.isCarSharing)){
			tv_zcyq.setText("拼车");
		}else{
			tv_zcyq.setText("整车");
		}
		tv_xqcl.setText(detialEntity.carCount+"辆");
		tv_yj.setText(detialEntity.freight+"元");
		tv_bxje.setText(detialEntity.insuredMoney);
		tv_bxf.setText(detialEntity.insuranceMoney);
		// paymentType is a 1-based index into Constant.zffs, so "1" selects element 0 and "2"
		// selects element 1. A non-numeric value or an index outside the array throws at this
		// line.
		tv_fkfs.setText(Constant.zffs[Integer.valueOf(detialEntity.paymentType)-1]);
		//发票
		if(detialEntity.invoiceInfo != null){
			if(!TextUtils.isEmpty(detialEntity.invoiceInfo.address)){
				ll_fp.setVisibility(View.VISIBLE);
				tv_fptt.setText("1".equals(detialEntity.invoiceInfo.type)?"个人":detialEntity.invoiceInfo.company);
				if(!TextUtils.isEmpty(detialEntity.invoiceInfo.linkMan) && !TextUtils.isEmpty(detialEntity.consignor)){
					// Masks the contact to its first character followed by six asterisks. It is
					// written only when both linkMan and consignor are non-empty; otherwise the
					// field keeps its layout text.
					tv_fplxr.setText(detialEntity.invoiceInfo.linkMan.substring(0, 1)+"******");
				}
				if(!TextUtils.isEmpty(detialEntity.invoiceInfo.phone) && !TextUtils.isEmpty(detialEntity.harvestPhone)){
					// Keeps the first three characters of the phone number and appends eight
					// asterisks, so the phone string must have at least three characters. As with
					// the contact, it is written only when both phone and harvestPhone are
					// non-empty.
					tv_fplxphone.setText(detialEntity.invoiceInfo.phone.substring(0,3)+"********");
				}
				tv_fphsaddress.setText(detialEntity.invoiceInfo.address);
			}else{
				ll_fp.setVisibility(View.GONE);
			}
		}else{
			ll_fp.setVisibility(View.GONE);
		}
		//备注
		et_bz.setText(detialEntity.remark);
		
		// Captured here so that qiangDan can send the order creator's id.
		userId = detialEntity.createUsersId;
		//清单
		huoWuQingDanAdapter.initData(detialEntity.goods);
		
		//货物图片
		if(detialEntity.goodsImage != null){
			// Inflates a fresh item view for each position without reusing convertView. The count
			// comes from goodsImage.length, and getItem and getItemId return null and 0.
			mgv_chepic.setAdapter(new BaseAdapter() {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = null;
					view = View.inflate(context, R.layout.item_image, null);
					ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
					ImageLoader.getInstance().displayImage(detialEntity.goodsImage[position], iv_image,
							App.getInstance().getListViewDisplayImageOptions());
					return view;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public Object getItem(int arg0) {
					return null;
				}

				@Override
				public int getCount() {
					return detialEntity.goodsImage.length;
				}
			});
		}
	}
	/**
	 * 立即抢单
	 */
	private void qiangDan() {
		// No details are loaded yet, so the tap is ignored and no request is sent.
		if (detialEntity == null) {
			return;
		}
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordersId", ordersId);
		// rushUserId is the logged-in driver, while "userId" is the order creator captured in
		// setData.
		map.put("rushUserId",App.getInstance().getLoginUser().userId);
		map.put("userId", userId);
		map.put("ordersType", ordersType);
		ShouYeService.getInstance().getOrderSj(map, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				toast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				// Any done result chains into sendData without hiding the progress dialog;
				// sendData's own callbacks hide it.
				sendData();
			}

			
		});
	}


	private void sendData() {
		// The message carries the grabbing driver's id and name, the order id and the order
		// creator's id.
		SiJiQiangOrderMessageEntity post = new SiJiQiangOrderMessageEntity();
		post.userId = App.getInstance().getLoginUser().userId;
		post.ordersId = ordersId;
		post.createUsersId = detialEntity.createUsersId;
		post.userName = App.getInstance().getLoginUser().userName;
		ShouYeService.getInstance().tianXieMessage(post, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				toast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				// The success screen opens only after both the grab request and the message
				// request have reached done.
				Intent intent = new Intent();
				intent.setClass(context, SuccessfulActivity.class);
				startActivity(intent);
				hideProgressDialog();
			}
		});
	}

}
