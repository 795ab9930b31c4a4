/*
 * Shows the details of one order, fetched by the ordersId intent extra, and lets the user cancel
 * it from the right title button. onCreate binds the views in initView, which ends by calling
 * getData. getData's callback stores the result in detialEntity and hands it to setData, which
 * fills the text fields, toggles the optional rows and builds the image grid. cancel reads
 * detialEntity, so the ordersId it sends exists only once getData has returned data. When the
 * cancel request completes, the screen opens CancelOrderActivity with the loaded detail and
 * finishes itself.
 */
package com.bm.unimpededdriverside.activity.order;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.ImageViewPagerActivity;
import com.bm.unimpededdriverside.adapter.HuoWuQingDanAdapter;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.HuoYuanOrderDetialEntity;
import com.bm.unimpededdriverside.entity.QingDanEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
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

public class DetialsRobbedGoodsConfirmedActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private TextView tv_ddh;
	private TextView tv_date;
	private TextView tv_address;
	private TextView tv_startaddress;
	private TextView tv_endaddress;
	private TextView tv_startdate;
	private TextView tv_enddate;
	private TextView tv_yf;
	private TextView tv_hz;
	private TextView tv_lxdh;
	private TextView tv_shr;
	private TextView tv_shrlxdh;
	private TextView tv_hwzl;
	private TextView tv_hwzn;
	private TextView tv_chang;
	private TextView tv_kuan;
	private TextView tv_gao;
	private TextView tv_ztj;
	private TextView tv_zdjchang;
	private TextView tv_zdjkuan;
	private TextView tv_zdjgao;
	private TextView tv_cxyq;
	private TextView tv_zcyq;
	private TextView tv_xqcl;
	private CheckBox cb_hgjgzz;
	private CheckBox cb_tgysfp;
	private MyListView mlv_qingdan;
	private TextView tv_bxje;
	private TextView tv_bxf;
	private TextView tv_fkfs;
	private TextView tv_fpxx;
	private TextView tv_fpjsdz;
	private TextView tv_bz;
	private LinearLayout ll_fp;
	private LinearLayout ll_hgjgzz;
	private LinearLayout ll_tgysfp;
	private HuoWuQingDanAdapter huoWuQingDanAdapter;
	/**
	 * Backing list given to huoWuQingDanAdapter while it is still empty; setData later passes the
	 * loaded goods to the adapter through initData.
	 */
	private ArrayList<QingDanEntity> huoWuQingDanEntities = new ArrayList<QingDanEntity>();
	private MyGridView mgv_chepic;
	private TextView tv_zdjhwtj;
	private String ordersId;
	/**
	 * Set only by getData's callback when the response carries data; it stays null until then,
	 * which is why cancel checks it before reading ordersId.
	 */
	HuoYuanOrderDetialEntity detialEntity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_detials_robbed_goods_confirmed);
		context = this;
		setTitleName("订单详情");
		// The right title button is labelled as the cancel action; clickRight routes its taps to
		// cancel.
		setRightName("取消抢单");
		ordersId = getIntent().getStringExtra("ordersId");
		initView();
		MyActivityManager.getInstance();
		MyActivityManager.pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	@Override
	public void clickRight() {
		// Starts the cancel request before the base handler runs; cancel shows a progress dialog
		// and leaves the screen only from its done callback.
		cancel();
		super.clickRight();
	}

	private void initView() {
		mgv_chepic = (MyGridView) findViewById(R.id.mgv_chepic);
		tv_ddh = findTextViewById(R.id.tv_ddh);
		tv_date = findTextViewById(R.id.tv_date);
		tv_address = findTextViewById(R.id.tv_address);
		tv_startaddress = findTextViewById(R.id.tv_startaddress);
		tv_endaddress = findTextViewById(R.id.tv_endaddress);
		tv_startdate = findTextViewById(R.id.tv_startdate);
		tv_enddate = findTextViewById(R.id.tv_enddate);
		tv_yf = findTextViewById(R.id.tv_yf);
		tv_hz = findTextViewById(R.id.tv_hz);
		tv_lxdh = findTextViewById(R.id.tv_lxdh);
		tv_shr = findTextViewById(R.id.tv_shr);
		tv_shrlxdh = findTextViewById(R.id.tv_shrlxdh);
		tv_hwzl = findTextViewById(R.id.tv_hwzl);
		tv_hwzn = findTextViewById(R.id.tv_hwzn);
		tv_chang = findTextViewById(R.id.tv_chang);
		tv_kuan = findTextViewById(R.id.tv_kuan);
		tv_gao = findTextViewById(R.id.tv_gao);
		tv_ztj = findTextViewById(R.id.tv_ztj);
		tv_zdjchang = findTextViewById(R.id.tv_zdjchang);
		tv_zdjkuan = findTextViewById(R.id.tv_zdjkuan);
		tv_zdjgao = findTextViewById(R.id.tv_zdjgao);
		tv_zdjhwtj = findTextViewById(R.id.tv_zdjhwtj);
		tv_cxyq = findTextViewById(R.id.tv_cxyq);
		tv_zcyq = findTextViewById(R.id.tv_zcyq);
		tv_xqcl = findTextViewById(R.id.tv_xqcl);
		cb_hgjgzz = (CheckBox) findViewById(R.id.cb_hgjgzz);
		cb_tgysfp = (CheckBox) findViewById(R.id.cb_tgysfp);
		mlv_qingdan = (MyListView) findViewById(R.id.mlv_qingdan);
		tv_bxje = findTextViewById(R.id.tv_bxje);
		tv_bxf = findTextViewById(R.id.tv_bxf);
		tv_fkfs = findTextViewById(R.id.tv_fkfs);
		tv_fpxx = findTextViewById(R.id.tv_fpxx);
		tv_fpjsdz = findTextViewById(R.id.tv_fpjsdz);
		tv_bz = findTextViewById(R.id.tv_bz);
		ll_fp = findLinearLayoutById(R.id.ll_fp);
		ll_hgjgzz = findLinearLayoutById(R.id.ll_hgjgzz);
		ll_tgysfp = findLinearLayoutById(R.id.ll_tgysfp);

		// The adapter is attached to an empty list before any request, so the goods list renders
		// empty until setData supplies the goods.
		huoWuQingDanAdapter = new HuoWuQingDanAdapter(this,
				huoWuQingDanEntities);
		mlv_qingdan.setAdapter(huoWuQingDanAdapter);
		// Fetching starts only after every view is bound, because setData writes into those fields
		// from the network callback.
		getData();
	}

	private void getData() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordersId", ordersId);
		OrderCenterService.getInstance().getOrderHuoWuMessage(map,
				new ServiceCallback<CommonResult<HuoYuanOrderDetialEntity>>() {
					@Override
					public void error(String err) {
						hideProgressDialog();
						DetialsRobbedGoodsConfirmedActivity.this.toast(err);
					}

					@Override
					public void done(int resultCode,
							CommonResult<HuoYuanOrderDetialEntity> result) {
						// A response without data leaves every field at its layout default and
						// detialEntity null; the dialog is hidden in both cases.
						if (result.data != null) {
							detialEntity = result.data;
							setData(result.data);
						}
						hideProgressDialog();
					}
				});
	}

	/**
	 * 根据返回的货源对象设置相应的控件
	 * 
	 * @param detialEntity
	 */
	private void setData(final HuoYuanOrderDetialEntity detialEntity) {
		tv_address.setText(detialEntity.beginProvinceName + "-"
				+ detialEntity.endProvinceName);
		tv_startaddress.setText(detialEntity.beginProvinceName
				+ detialEntity.beginCityName + detialEntity.beginAreaName
				+ detialEntity.beginAddress);
		tv_endaddress.setText(detialEntity.endProvinceName
				+ detialEntity.endCityName + detialEntity.endAreaName
				+ detialEntity.endAddress);
		// All three dates arrive in the yyyyMMddHHmmss pattern and are shown as yyyy.MM.dd. If one
		// fails to parse, only the stack trace is printed: dates set before it keep their new
		// text, and later ones keep their layout text.
		try {
			tv_date.setText(Util.toString(detialEntity.createDate,
					"yyyyMMddHHmmss", "yyyy.MM.dd"));
			tv_startdate.setText(Util.toString(
					detialEntity.beginTransportDate, "yyyyMMddHHmmss",
					"yyyy.MM.dd"));
			tv_enddate.setText(Util.toString(detialEntity.endTransportDate,
					"yyyyMMddHHmmss", "yyyy.MM.dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_ddh.setText(detialEntity.ordersCode);
		tv_hwzl.setText(detialEntity.tbGoodsTypeCode);
		// Only a goods type equal to this literal is drawn in red. Any other value, including
		// null, is reset to the normal text colour, so a reused view never keeps the red.
		if ("危险品".equals(detialEntity.tbGoodsTypeCode)) {
			tv_hwzl.setTextColor(Color.RED);
		} else {
			tv_hwzl.setTextColor(getResources().getColor(R.color.text_black));
		}
		tv_hwzn.setText(detialEntity.weight + detialEntity.unit);
		tv_ztj.setText(detialEntity.totalVolume + "立方米");
		// Only bestLong decides the combined size line. When it is empty the placeholder is shown,
		// even if width or height have values.
		if (!TextUtils.isEmpty(detialEntity.bestLong)) {
			tv_zdjhwtj.setText("长" + detialEntity.bestLong + "米、宽"
					+ detialEntity.bestWide + "米、高" + detialEntity.bestHigh
					+ "米");
		} else {
			tv_zdjhwtj.setText("无");
		}
		tv_chang.setText(detialEntity.totalLong);
		tv_kuan.setText(detialEntity.totalWide);
		tv_gao.setText(detialEntity.totalHigh);
		tv_zdjchang.setText(detialEntity.bestLong);
		tv_zdjkuan.setText(detialEntity.bestWide);
		tv_zdjgao.setText(detialEntity.bestHigh);

		tv_cxyq.setText(detialEntity.tbCarTypeCode + "/"
				+ detialEntity.tbCarBoxTypeCode);
		// Any isCarSharing value other than "1", including null, falls through to the
		// whole-vehicle text.
		if ("1".equals(detialEntity.isCarSharing)) {
			tv_zcyq.setText("可拼车");
		} else {
			tv_zcyq.setText("可整车");
		}
		// The customs and invoice flags each set a checkbox and the visibility of its row. Any
		// value but "1" unchecks the box and hides the row entirely.
		if("1".equals(detialEntity.isCustomsControl)){
			cb_hgjgzz.setChecked(true);
			ll_hgjgzz.setVisibility(View.VISIBLE);
		}else{
			cb_hgjgzz.setChecked(false);
			ll_hgjgzz.setVisibility(View.GONE);
		}
		if("1".equals(detialEntity.isInvoice)){
			cb_tgysfp.setChecked(true);
			ll_tgysfp.setVisibility(View.VISIBLE);
		}else{
			cb_tgysfp.setChecked(false);
			ll_tgysfp.setVisibility(View.GONE);
		}
		tv_xqcl.setText(detialEntity.carCount + "辆");
		tv_yf.setText(detialEntity.freight + "元");
		tv_bxje.setText(detialEntity.insuredMoney);
		tv_bxf.setText(detialEntity.insuranceMoney);
		// paymentType is a 1-based code parsed as an integer; for example "2" selects
		// Constant.zffs[1]. It must be numeric and no larger than the array's length.
		tv_fkfs.setText(Constant.zffs[Integer
				.valueOf(detialEntity.paymentType) - 1]);
		// Names and phones are masked. Each name keeps its first character and each phone its
		// first three digits, followed by six asterisks. Every one of these values must be
		// non-null and long enough for its substring.
		tv_hz.setText(detialEntity.consigner.substring(0, 1) + "******");
		tv_lxdh.setText(detialEntity.consignerPhone.substring(0, 3)
				+ "******");
		tv_shr.setText(detialEntity.consignor.substring(0, 1) + "******");
		tv_shrlxdh.setText(detialEntity.harvestPhone.substring(0, 3)
				+ "******");
		// The invoice row is shown only when invoiceInfo exists and has a non-empty address. Type
		// "1" shows the personal label; anything else shows the company name.
		if (detialEntity.invoiceInfo != null) {
			if (TextUtils.isEmpty(detialEntity.invoiceInfo.address)) {
				ll_fp.setVisibility(View.GONE);
			} else {
				ll_fp.setVisibility(View.VISIBLE);
				tv_fpxx.setText("1".equals(detialEntity.invoiceInfo.type) ? "个人"
						: detialEntity.invoiceInfo.company);
				tv_fpjsdz.setText(detialEntity.invoiceInfo.address);
			}
		} else {
			ll_fp.setVisibility(View.GONE);
		}
		tv_bz.setText(detialEntity.remark);
		huoWuQingDanAdapter.initData(detialEntity.goods);
		// Without an image array the grid gets no adapter and no click listener, so it shows
		// nothing.
		if (detialEntity.goodsImage != null) {
			mgv_chepic.setAdapter(new BaseAdapter() {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// Each cell is inflated fresh, with convertView ignored. Universal Image
					// Loader then loads the picture for that position using the app's shared list
					// display options.
					View view = View.inflate(context, R.layout.item_image,
							null);
					ImageView iv_image = (ImageView) view
							.findViewById(R.id.iv_image);
					ImageLoader.getInstance().displayImage(
							detialEntity.goodsImage[position], iv_image,
							App.getInstance()
									.getListViewDisplayImageOptions());
					return view;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public int getCount() {
					// The cell count follows the image array, so every position passed to getView
					// and the click handler is a valid index into goodsImage.
					return detialEntity.goodsImage.length;
				}
			}); 
			// A tap opens the image pager with the whole array and the tapped index, so the pager
			// can start on that picture.
			mgv_chepic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(DetialsRobbedGoodsConfirmedActivity.this,
							ImageViewPagerActivity.class);
					intent.putExtra("images", detialEntity.goodsImage);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only tv_qd is handled here; it opens CancelOrderActivity without any extras.
		case R.id.tv_qd:
			Intent intent = new Intent(context, CancelOrderActivity.class); 
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 取消抢单
	 */
	private void cancel() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// stage and userId are added only when the detail and its ordersId are present. Without
		// them, the cancel request goes out with an empty map.
		if (detialEntity != null && detialEntity.ordersId != null) {
			map.put("ordersId", detialEntity.ordersId);
		map.put("stage", "2");
		map.put("userId", App.getInstance().getLoginUser().userId);
		}
		ShouYeService.getInstance().cancelFaBu(map,
				new ServiceCallback<BaseResult>() {
					@Override
					public void error(String err) {
						hideProgressDialog();
						DetialsRobbedGoodsConfirmedActivity.this.toast(err);
					}

					@Override
					public void done(int resultCode, BaseResult result) {
						// Runs for any completed response, whatever resultCode is. It passes
						// detialEntity as the post extra, which is null if the details never
						// loaded, and then finishes this screen.
						Intent intent = new Intent(context,
								CancelOrderActivity.class);
						intent.putExtra("post", detialEntity);
						startActivity(intent);
						finish();
						hideProgressDialog();
					}
				});
	}
}
