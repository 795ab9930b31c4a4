/*
 * Shown inside HasPassedDetailsActivity, which it casts its context to and reads tag, ordersId and
 * post.ordersType from, so any other context fails the cast. It sets the status line from tag,
 * then requests the order's stage 4 info and fills four labels from the reply's goodsName,
 * consignerPhone, freight and serviceCharge.
 */
package com.bm.unimpededdriverside.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.order.HasPassedDetailsActivity;
import com.bm.unimpededdriverside.entity.FinishOrderStageInfoEntity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;

import java.util.HashMap;

/**
 * 确认: 订单已通过, 等待货主确认. 显示货主和金额, 须放在HasPassedDetailsActivity里
 */
public class ViewConfirm extends LinearLayout {
	private HasPassedDetailsActivity activity;
	private TextView tv_state, tv_name, tv_lxdh, tv_ddje, tv_ptfwf;

	public ViewConfirm(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewConfirm(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.vw_has_passed_confirm, this, true);
		activity = (HasPassedDetailsActivity) getContext();
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_lxdh = (TextView) findViewById(R.id.tv_lxdh);
		tv_ddje = (TextView) findViewById(R.id.tv_ddje);
		tv_ptfwf = (TextView) findViewById(R.id.tv_ptfwf);
		// tag "222": 货主已通过我的抢单; "111": 我已同意货主抢车, 货主未确认
		tv_state.setText("222".equals(activity.tag) ? "货主已通过您的抢单,等待货主确认" : "您已同意货主的抢单,等待货主确认");
		getData();
	}

	private void getData() {
		// Shown before the request; both callback paths hide it.
		activity.showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordersId", activity.ordersId);
		map.put("ordersStage", "4");
		map.put("ordersType", activity.post.ordersType);
		OrderCenterService.getInstance().getOrderStageInfo(map, new ServiceCallback<CommonResult<FinishOrderStageInfoEntity>>() {
			@Override
			public void error(String msg) {
				activity.hideProgressDialog();
				// The labels keep their layout text when the request fails.
				activity.toast(msg);
			}

			@Override
			public void done(int what, CommonResult<FinishOrderStageInfoEntity> obj) {
				// With null data the labels also keep their layout text; the progress dialog is
				// hidden either way.
				if (obj.data != null) {
					tv_name.setText("货主:" + obj.data.goodsName);
					tv_lxdh.setText("联系电话:" + obj.data.consignerPhone);
					tv_ddje.setText("订单金额:" + obj.data.freight + "元");
					tv_ptfwf.setText("平台服务费:" + obj.data.serviceCharge + "元");
				}
				activity.hideProgressDialog();
			}
		});
	}
}
