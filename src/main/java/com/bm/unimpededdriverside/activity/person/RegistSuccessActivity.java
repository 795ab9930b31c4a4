/*
 * Shows the registration-complete screen, whose single button closes it and opens LoginAc_1.
 */
package com.bm.unimpededdriverside.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.util.MyActivityManager;

public class RegistSuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView btn_message_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_regist_success);
		initView();
		setTitleName("注册");
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		btn_message_center = findTextViewById(R.id.btn_message_center);

		btn_message_center.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_message_center:
			// finish() runs before the login screen starts, so pressing back from LoginAc_1 does
			// not return here.
			finish();
			
			Intent intent = new Intent(context, LoginAc_1.class);
			startActivity(intent);
			break;
		}
	}

}
