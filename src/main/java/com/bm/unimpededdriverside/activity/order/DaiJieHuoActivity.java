/*
 * Shows one order's pickup step, taking the order from the serializable "post" extra. On creation
 * it binds the views and fetches stage info for that order; the reply is kept in entity, drawn by
 * setData, and used by the two phone labels to dial. Tapping the next-step label calls
 * receiveGoods, which sends the order id and, on success, leaves this screen. It then saves a
 * LocationTime value, starts PushService polling and refreshes the cached user's isTransport flag.
 * wysd builds its request from both post and entity, so it needs the stage info to have arrived.
 */
package com.bm.unimpededdriverside.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.FinishOrderStageInfoEntity;
import com.bm.unimpededdriverside.entity.User;
import com.bm.unimpededdriverside.entity.WoYiSongDaEntity;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.loc.PushService;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.Constant;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.PollingUtils;
import com.bm.unimpededdriverside.util.Util;

import java.util.HashMap;

/**
 * 待接货
 *
 *
 */
public class DaiJieHuoActivity extends BaseActivity {

	private TextView tv_xyb,tv_name, tv_ss, tv_lxdh, tv_shdw, tv_shr, tv_shrlxdh,tv_hzphone,tv_shfphone,tv_ts;
	/**
	 * Order passed in by the caller; getData and receiveGoods read post.ordersId, so a missing
	 * "post" extra ends in a NullPointerException there.
	 */
	private XuanZeShenSuDingDanEntity post;
	/**
	 * Stays null until getData's callback receives non-null data; every reader except setData's
	 * own parameter must allow for that.
	 */
	FinishOrderStageInfoEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_dai_jie_huo);
		// Must run before initView, because initView calls getData, which reads post immediately.
		post = (XuanZeShenSuDingDanEntity) getIntent()
				.getSerializableExtra("post");
		setTitleName("待接货");
		initView();
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		tv_xyb = (TextView) findViewById(R.id.tv_xyb); // 下一步
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_ss = (TextView) findViewById(R.id.tv_ss);
		tv_lxdh = (TextView) findViewById(R.id.tv_lxdh);
		tv_shdw = (TextView) findViewById(R.id.tv_shdw);
		tv_shr = (TextView) findViewById(R.id.tv_shr);
		tv_shrlxdh = (TextView) findViewById(R.id.tv_shrlxdh);
		tv_hzphone = (TextView) findViewById(R.id.tv_hzphone);
		tv_shfphone = (TextView) findViewById(R.id.tv_shfphone);
		tv_ts = (TextView) findViewById(R.id.tv_ts);

		// Called only after all TextViews are found, so setData can fill them whenever the reply
		// arrives.
		getData();

		tv_hzphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 订单信息尚未加载时不拨号
				if (entity != null) {
					Util.call(DaiJieHuoActivity.this, entity.consignerPhone);
				}
			}
		});
		tv_shfphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as the consigner button; harvestPhone is also the number shown in
				// tv_shrlxdh.
				if (entity != null) {
					Util.call(DaiJieHuoActivity.this, entity.harvestPhone);
				}
			}
		});
		tv_xyb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs only post, not entity, so the driver can confirm pickup even if the stage
				// info failed to load.
				receiveGoods();
			}
		});
	}

	// 获取订单阶段信息
	private void getData() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordersId", post.ordersId);
		// The stage value is fixed at "5" for this screen; only the order id varies.
		map.put("ordersStage", "5");
		OrderCenterService.getInstance().getOrderStageInfo(map,
				new ServiceCallback<CommonResult<FinishOrderStageInfoEntity>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what,
									 CommonResult<FinishOrderStageInfoEntity> obj) {
						// On null data the labels keep their layout text, entity stays null and
						// the phone buttons do nothing, but the dialog is still hidden.
						if (obj.data != null) {
							entity = obj.data;
							setData(obj.data);
						}
						hideProgressDialog();
					}
				});
	}

	private void setData(FinishOrderStageInfoEntity entity) {
		tv_name.setText("姓名:" + entity.goodsName);
		// The owner type is fixed text, not read from the entity.
		String ss = "个人货主";
		tv_ss.setText("所属:" + ss);
		tv_lxdh.setText("联系电话:" + entity.consignerPhone);
		tv_shr.setText("收货人:" + entity.consignor);
		tv_shdw.setText("收货单位:" + entity.org);
		tv_shrlxdh.setText("联系电话:" + entity.harvestPhone);
		// The warning embeds goodsName, the same field shown as the name above.
		tv_ts.setText("请您在确认已接到"+entity.goodsName+"货主的货物之后，再确认点击“我已接到货”的按钮，否则造成的一切损失有您个人自行承担，之后平台将自动对您的通讯设备进行追踪和定位。");
	}

	// 司机接货
	private void receiveGoods() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordersId", post.ordersId);
		OrderCenterService.getInstance().getReceiceGoods(map,
				new ServiceCallback<BaseResult>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what,
									 BaseResult obj) {
						// Any done callback counts as success; the BaseResult is not inspected.
						toast("司机接货成功,进入到待送达!");
						finish();
						// With the flag set, the next screen is DaiQiangDanActivity with tag "1",
						// which that activity titles 待送达 and loads as the delivery list. Otherwise
						// MainAc opens with tag "3".
						if (Constant.isNotNewVersion) {
							Intent intent = new Intent();
							intent.setClass(DaiJieHuoActivity.this,
									DaiQiangDanActivity.class);
							intent.putExtra("tag", "1");
							startActivity(intent);
							// Asks MyActivityManager to pop its stacked activities except
							// CheZhuDaiShouHuoActivity, after the new screen is started.
							MyActivityManager
									.popAllActivityExceptOne(
											CheZhuDaiShouHuoActivity.class);
						} else {
							Intent intent = new Intent();
							intent.setClass(context, MainAc.class);
							intent.putExtra("tag", "3");
							startActivity(intent);
						}
						// Overwrites LocationTime with a fixed timestamp string before polling
						// starts.
						SharedPreferencesHelper.saveString("LocationTime",
								"1990-07-10 11:43:09");
						// 60 * 60 = 3600 is passed as the interval argument, together with the
						// PushService class and its action string.
						PollingUtils.startPollingService(context, 60 * 60,
								PushService.class,
								"com.bm.unimpededdriverside.loc.PushService");
						// Runs after finish(), so its callback may fire when this screen is gone;
						// it only toasts or writes preferences.
						getUserInfo();
					}
				});
	}

	// 修改接单中状态
	private void getUserInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		// With an empty user id the request goes out with an empty map.
		if (!TextUtils.isEmpty(App.getInstance().getLoginUser().userId)) {
			map.put("userId", App.getInstance().getLoginUser().userId);
		}
		PersonCenterService.getInstance().getPersonMessage(map,
				new ServiceCallback<CommonResult<User>>() {
					@Override
					public void error(String msg) {
						toast(msg);
					}

					@Override
					public void done(int what, CommonResult<User> obj) {
						// The cached "user" JSON is read, only its isTransport is replaced, and it
						// is saved back, so the other cached fields stay as they were.
						if (obj.data != null
								&& !TextUtils.isEmpty(obj.data.isTransport)) {
							User user = SharedPreferencesHelper.getJSON("user",
									User.class);
							user.isTransport = obj.data.isTransport;
							SharedPreferencesHelper.saveJSON("user", user);
						}
					}
				});
	}

	// 我已送达
	private void wysd() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// Reads entity fields, so this must only run after getData has stored a non-null entity.
		map.put("rushUsersId", entity.goodsNameId);
		map.put("ordersId", post.ordersId);
		map.put("mobileNumber", entity.harvestPhone);
		map.put("userId", App.getInstance().getLoginUser().userId);
		map.put("ordersType", entity.userType);

		OrderCenterService.getInstance().wysd(map,
				new ServiceCallback<CommonResult<WoYiSongDaEntity>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what,
									 CommonResult<WoYiSongDaEntity> obj) {
						Intent intent = new Intent();
						intent.setClass(DaiJieHuoActivity.this,
								DaiQiangDanActivity.class);
						intent.putExtra("tag", "1");
						startActivity(intent);
						MyActivityManager.popAllActivityExceptOne(
								CheZhuDaiShouHuoActivity.class);
						Intent service = new Intent();
						service.setClass(DaiJieHuoActivity.this,
								PushService.class);
						// "0" starts PushService; any other value, including null, stops it.
						if ("0".equals(obj.data.isTransport)) {
							startService(service);
						} else {
							stopService(service);
						}
						hideProgressDialog();
					}
				});
	}
}
