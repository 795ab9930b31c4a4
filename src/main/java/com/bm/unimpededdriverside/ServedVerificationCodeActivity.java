/*
 * Confirms delivery of an order by sending the receiver's verification code to
 * OrderCenterService.queRenShouHuo. ordersId is read from the intent once in onCreate, and tv_xyb
 * triggers sendData with the trimmed code. Success returns to MainAc with tag "3" and closes this
 * page; an error toasts the message and leaves the code field for another try.
 */
package com.bm.unimpededdriverside;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;

import java.util.HashMap;

/**
 * 类：已送达，输入收货方的验证码确认收货
 */
public class ServedVerificationCodeActivity extends BaseActivity {
	private EditText et_code;
	private String ordersId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_served_verification_code);
		ordersId = getIntent().getStringExtra("ordersId");
		setTitleName("送达验证");
		et_code = findEditTextById(R.id.et_code);
		findTextViewById(R.id.tv_xyb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendData();
			}
		});
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void sendData() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordersId", ordersId);
		// The code is not checked here, so an empty field is sent as an empty string and the
		// server's reply decides the outcome.
		map.put("authCode", et_code.getText().toString().trim());
		OrderCenterService.getInstance().queRenShouHuo(map, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				toast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				hideProgressDialog();
				toast("验证成功，订单已完成");
				// 回到订单中心
				Intent intent = new Intent();
				intent.setClass(ServedVerificationCodeActivity.this, MainAc.class);
				intent.putExtra("tag", "3");
				startActivity(intent);
				finish();
			}
		});
	}
}
