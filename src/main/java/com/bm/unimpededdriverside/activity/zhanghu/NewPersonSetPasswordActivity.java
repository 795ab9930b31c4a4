/*
 * Form for changing the trading password: the old password, the new one and its confirmation are
 * checked in a fixed order, each failure showing one toast and stopping. When all pass, the
 * logged-in user's mobile number and id, both passwords run through DESUtils.encode, and the
 * "code" extra are sent through PersonCenterService.setJYPwd. On success the screen finishes; on
 * error the service message is shown. NewForgetPwdAc_1 opens it with tag "2" and supplies the code
 * extra.
 */
package com.bm.unimpededdriverside.activity.zhanghu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.DESUtils;
import com.bm.unimpededdriverside.util.MyActivityManager;

import java.util.HashMap;

/**
 * 个人中心设置交易密码
 */
public class NewPersonSetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView btn_submit;
	private EditText et_new_pwd, et_qr_new_pwd,et_old_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_person_setpwd);
		initView();
		setTitleName("重设密码");
		
		// Registers this screen on MyActivityManager's stack like the balance and withdrawal list
		// screens.
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		btn_submit = findTextViewById(R.id.btn_submit);
		et_old_pwd=findEditTextById(R.id.et_old_pwd);
		et_new_pwd = findEditTextById(R.id.et_new_pwd);
		et_qr_new_pwd = findEditTextById(R.id.et_qr_new_pwd);

		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			sendData();
			break;
		}
	}

	private void sendData() {
		// Order matters for the message shown: e.g. old "abc" with new "12345" fails on length
		// before the confirmation is looked at.
		if (TextUtils.isEmpty(et_old_pwd.getText().toString())) {
			// 判断原密码是否为空
			toast("旧密码不能为空");
		} else if (TextUtils.isEmpty(et_new_pwd.getText().toString())) {
			// 判断新密码是否为空
			toast("新密码不能为空");
		} else if (et_new_pwd.getText().toString().length() < 6
				|| et_new_pwd.getText().toString().length() > 12) {
			// 判断新密码是否6-12位密码
			toast("请输入6-12位密码");
		} else if (TextUtils.isEmpty(et_qr_new_pwd.getText().toString())) {
			// 判断新密码再次输入是否为空
			toast("新密码再次输入不能为空");
		} else if (!et_new_pwd.getText().toString()
				.equals(et_qr_new_pwd.getText().toString())) {
			// 判断两次新密码是否相等
			toast("新密码与再次输入不同");
		} else {
			// 进行提交
			showProgressDialog();
			// The mobile number is taken from the logged-in user, not from the phone number typed
			// on the code screen.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("mobileNumber", App.getInstance().getLoginUser().mobileNumber);
			map.put("userId", App.getInstance().getLoginUser().userId);
			map.put("tradingPassword", DESUtils.encode(et_new_pwd.getText().toString(), ""));
			map.put("oldPassword", DESUtils.encode(et_old_pwd.getText().toString(), ""));
			// getStringExtra returns null when the screen was started without a code extra, and
			// that null is what goes into the map.
			map.put("authCode", getIntent().getStringExtra("code"));

			PersonCenterService.getInstance().setJYPwd(map,
					new ServiceCallback<BaseResult>() {
						@Override
						public void error(String msg) {
							hideProgressDialog();
							toast(msg);
						}

						@Override
						public void done(int what, BaseResult obj) {
							// Success only closes the screen; the result object is not read.
							finish();
							hideProgressDialog();
						}
					});
		}
	}

}
