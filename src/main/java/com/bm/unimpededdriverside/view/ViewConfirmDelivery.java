/*
 * Shows the receiving side of one order inside ConfirmDeliveryDetailsActivity and lets the driver
 * move the order on to code verification. Construction inflates the layout, binds the text views
 * and at once requests the order's stage info. The reply is stored in the shared entity field and
 * drawn by setData. The two call buttons and the next-step button all read that field, so they do
 * nothing until the reply arrives. For stage "2", wysd posts a request and, in its done callback,
 * opens ServedVerificationCodeActivity and starts or stops PushService polling according to the
 * reply's isTransport value.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.ServedVerificationCodeActivity;
import com.bm.unimpededdriverside.activity.order.ConfirmDeliveryDetailsActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.FinishOrderStageInfoEntity;
import com.bm.unimpededdriverside.entity.WoYiSongDaEntity;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.loc.PushService;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.PollingUtils;
import com.bm.unimpededdriverside.util.Util;

import java.util.HashMap;

public class ViewConfirmDelivery extends LinearLayout {

	/**
	 * Host activity, taken by casting the context in init, so this view can only be created inside
	 * ConfirmDeliveryDetailsActivity; any other context throws ClassCastException. Its post field
	 * supplies the order id for every request and intent.
	 */
	private ConfirmDeliveryDetailsActivity activity;
	private TextView tv_xyb;
	private TextView tv_state;
	private TextView tv_name;
	private TextView tv_ss;
	private TextView tv_lxdh;
	private TextView tv_shdw;
	private TextView tv_shr;
	private TextView tv_shrlxdh;
	private TextView tv_hzphone;
	private TextView tv_shfphone;

	@SuppressLint("NewApi")
	public ViewConfirmDelivery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ViewConfirmDelivery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewConfirmDelivery(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Passing attachToRoot true adds the layout's children to this LinearLayout, which is what
		// lets initView find them with findViewById; it must therefore run before initView.
		LayoutInflater.from(getContext()).inflate(R.layout.vw_confirm_delivery, this, true);
		activity = (ConfirmDeliveryDetailsActivity) getContext();
		initView();
	}

	private void initView() {
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_xyb = (TextView) findViewById(R.id.tv_xyb);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_ss = (TextView) findViewById(R.id.tv_ss);
		tv_lxdh = (TextView) findViewById(R.id.tv_lxdh);
		tv_shdw = (TextView) findViewById(R.id.tv_shdw);
		tv_shr = (TextView) findViewById(R.id.tv_shr);
		tv_shrlxdh = (TextView) findViewById(R.id.tv_shrlxdh);
		tv_hzphone = (TextView) findViewById(R.id.tv_hzphone);
		tv_shfphone = (TextView) findViewById(R.id.tv_shfphone);
		// The request is asynchronous, so the listeners below are installed before any data
		// exists; that is why each of them checks entity for null first.
		getData();
		tv_hzphone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity != null) {
					Util.call(activity, entity.consignerPhone);
				}
			}
		});
		tv_shfphone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity != null) {
					Util.call(activity, entity.harvestPhone);
				}
			}
		});

		tv_xyb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stage "2" sends the delivery request first and opens the verification screen
				// only from its done() callback. Stage "3" opens that screen straight away. Stage
				// "4" hides the button in setData, and any other stage, or none yet, does nothing.
				if (entity == null) {
					return;
				}
				if ("2".equals(entity.transportstage)) {
					wysd();
				}
				if ("3".equals(entity.transportstage)) {
					// Carries the same extras as the success path in wysd; goodsNameId is sent
					// both under its own key and as rushUsersId.
					Intent intent = new Intent(getContext(), ServedVerificationCodeActivity.class);
					intent.putExtra("rushUsersId", entity.goodsNameId);
					intent.putExtra("tag", "1");
					intent.putExtra("ordersId", activity.post.ordersId);
					intent.putExtra("post", activity.post);
					intent.putExtra("mobileNumber", entity.harvestPhone);
					intent.putExtra("userId", App.getInstance().getLoginUser().userId);
					intent.putExtra("ordersType", entity.userType);
					intent.putExtra("goodsNameId", entity.goodsNameId);
					getContext().startActivity(intent);
				}
			}
		});
	}

	/**
	 * Asks for the stage info of the host's order with ordersStage fixed at "5". The progress
	 * dialog shown here is hidden in both callbacks.
	 */
	public void getData() {
		activity.showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordersId", activity.post.ordersId);
		map.put("ordersStage", "5");
		OrderCenterService.getInstance().getOrderStageInfo(map, new ServiceCallback<CommonResult<FinishOrderStageInfoEntity>>() {
			@Override
			public void error(String msg) {
				activity.hideProgressDialog();
				activity.toast(msg);
			}

			@Override
			public void done(int what, CommonResult<FinishOrderStageInfoEntity> obj) {
				// A reply whose data is null leaves entity null and the labels as they are, so the
				// buttons stay inert.
				if (obj.data != null) {
					entity = obj.data;
					setData(obj.data);
				}
				activity.hideProgressDialog();
			}
		});
	}

	/**
	 * Null until the first successful getData reply; read by the click listeners, by setData and
	 * by wysd.
	 */
	FinishOrderStageInfoEntity entity;

	/**
	 * Only a stage of "4" hides the next-step button and gets the first state label; every other
	 * stage, null included, shows the other label. INVISIBLE keeps the button's space in the
	 * layout.
	 */
	private void setData(FinishOrderStageInfoEntity entity) {

		if ("4".equals(entity.transportstage)) {
			tv_xyb.setVisibility(View.INVISIBLE);
		}

		tv_name.setText("姓名:" + entity.goodsName);
		String ss = "";

		if ("1".equals(entity.userType)) {
			ss = "个人";
		}
		if ("2".equals(entity.userType)) {
			ss = "车主";
		}
		if ("3".equals(entity.userType)) {
			ss = "物流公司";
		}

		tv_ss.setText("所属:" + ss);
		tv_lxdh.setText("联系电话:" + entity.consignerPhone);
		tv_shr.setText("收货人:" + entity.consignor);
		tv_shdw.setText("收货单位:" + entity.org);
		tv_shrlxdh.setText("联系电话:" + entity.harvestPhone);
		if ("4".equals(entity.transportstage)) {
			tv_state.setText("已收货");
		} else {
			tv_state.setText("未收货");
		}
	}

	/**
	 * Needs a non-null entity, which the stage "2" click path guarantees. It sends the goods id as
	 * rushUsersId, the host's order id, the consignee phone, the logged-in user id and the
	 * userType as ordersType.
	 */
	private void wysd() {
		activity.showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("rushUsersId", entity.goodsNameId);
		map.put("ordersId", activity.post.ordersId);
		map.put("mobileNumber", entity.harvestPhone);
		map.put("userId", App.getInstance().getLoginUser().userId);
		map.put("ordersType", entity.userType);

		OrderCenterService.getInstance().wysd(map, new ServiceCallback<CommonResult<WoYiSongDaEntity>>() {

			@Override
			public void done(int what, CommonResult<WoYiSongDaEntity> obj) {
				Intent intent = new Intent(getContext(), ServedVerificationCodeActivity.class);
				intent.putExtra("rushUsersId", entity.goodsNameId);
				intent.putExtra("tag", "1");
				intent.putExtra("ordersId", activity.post.ordersId);
				intent.putExtra("post", activity.post);
				intent.putExtra("mobileNumber", entity.harvestPhone);
				intent.putExtra("userId", App.getInstance().getLoginUser().userId);
				intent.putExtra("ordersType", entity.userType);
				intent.putExtra("goodsNameId", entity.goodsNameId);
				getContext().startActivity(intent);
				// An isTransport value of "0" stops PushService polling and overwrites the saved
				// LocationTime string. Any other value, null included, starts polling with 3600
				// passed as the numeric argument.
				if ("0".equals(obj.data.isTransport)) {
					PollingUtils.stopPollingService(getContext(), PushService.class, "com.bm.unimpededdriverside.loc.PushService");
					SharedPreferencesHelper.saveString("LocationTime", "1990-07-10 11:43:09");
				} else {
					PollingUtils.startPollingService(getContext(), 3600, PushService.class, "com.bm.unimpededdriverside.loc.PushService");
				}
				activity.hideProgressDialog();
			}

			@Override
			public void error(String msg) {
				activity.hideProgressDialog();
				activity.toast(msg);
			}
		});
	}
}
