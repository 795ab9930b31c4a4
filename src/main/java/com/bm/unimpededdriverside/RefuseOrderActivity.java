/*
 * Collects a reason for refusing a shipper's grab of an order and submits it through
 * OrderCenterService.refuseOrder2. The order id and the grabbing user's id come from the
 * serialized "post" extra, the current user from App's login user, and the reason from et_content.
 * On success it returns to MainAc with tag "3" and finishes. On error it only toasts the server
 * message and stays on this page.
 */
package com.bm.unimpededdriverside;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.HuoYuanOrderDetialEntity;
import com.bm.unimpededdriverside.post.RegisterPostEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;

/**
 * 类：拒绝货主抢单(填写原因)
 */
public class RefuseOrderActivity extends BaseActivity {
	/**
	 * Read in onCreate and needed by sendData; the "post" extra must be present, or sendData fails
	 * when it reads post.ordersId.
	 */
	private HuoYuanOrderDetialEntity post;
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_refuse_order);
		post = (HuoYuanOrderDetialEntity) getIntent().getSerializableExtra("post");
		setTitleName("拒绝原因");
		et_content = findEditTextById(R.id.et_content);
		findTextViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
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
		// A blank or whitespace-only reason is rejected here, before the progress dialog opens or
		// any request is sent.
		if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
			dialogToast("请填写拒绝原因");
			return;
		}
		showProgressDialog();
		RegisterPostEntity entity = new RegisterPostEntity();
		entity.ordersId = post.ordersId;
		entity.rushUsersId = post.rushUsersId;
		entity.userId = App.getInstance().getLoginUser().userId;
		// Stored trimmed, the same value the emptiness check tested.
		entity.cause = et_content.getText().toString().trim();
		OrderCenterService.getInstance().refuseOrder2(entity, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				toast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				hideProgressDialog();
				toast("已拒绝该抢单");
				// 回到订单中心
				Intent intent = new Intent();
				intent.setClass(RefuseOrderActivity.this, MainAc.class);
				intent.putExtra("tag", "3");
				startActivity(intent);
				finish();
			}
		});
	}
}
