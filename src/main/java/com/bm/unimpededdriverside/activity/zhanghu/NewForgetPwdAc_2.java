/*
 * Second step of the SMS reset: the new trading password is typed twice, checked, and submitted
 * through LoginService.setJYPassWord together with the phone and code from NewForgetPwdAc_1 and
 * the logged-in user's id. The password goes through DESUtils.encode before it is put into the
 * request map. On success the screen closes; on error the service message is shown and the form
 * stays for another try.
 */
package com.bm.unimpededdriverside.activity.zhanghu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.DESUtils;

import java.util.HashMap;

/**
 * 忘记密码 2
 */
public class NewForgetPwdAc_2 extends BaseActivity implements View.OnClickListener {

	private TextView btn_submit;
	private EditText et_new_pwd,et_qr_new_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.new_ac_forget_pwd_2);
		initView();
		setTitleName("设置密码");
	}

	private void initView() {
		btn_submit=findTextViewById(R.id.btn_submit);
		et_new_pwd=findEditTextById(R.id.et_new_pwd);
		et_qr_new_pwd=findEditTextById(R.id.et_qr_new_pwd);
		
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			findPassword();
			break;
		}

	}
	
	private void findPassword(){
		// Checks run empty, then length, then match; length counts characters and is inclusive,
		// e.g. 5 characters is rejected and 12 is accepted.
		if(TextUtils.isEmpty(et_new_pwd.getText())){
			toast("密码不能为空");
		}else if(et_new_pwd.getText().toString().length()<6||et_new_pwd.getText().toString().length()>12){
			toast("请输入6-12位密码");
		}else if(!et_new_pwd.getText().toString().equals(et_qr_new_pwd.getText().toString())){
			toast("密码和再次输入不一致");
		}else {
			// phone and code are the extras put by NewForgetPwdAc_1 before it started this screen.
			Intent intent=getIntent();
			String phone=intent.getStringExtra("phone");
			String code=intent.getStringExtra("code");
			HashMap<String, String> map=new HashMap<String,String>();
			map.put("mobileNumber", phone);
			// The user id comes from the logged-in user, so this step needs a login session as
			// well as the SMS code.
			map.put("userId", App.getInstance().getLoginUser().userId);
			map.put("tradingPassword", DESUtils.encode(et_new_pwd.getText().toString(), ""));
			map.put("authCode", code);
			
			showProgressDialog("提交中...");
			LoginService.getInstance().setJYPassWord(map, new ServiceCallback<BaseResult>() {
				
				@Override
				public void error(String msg) {
					hideProgressDialog();
					toast(msg);
				}
				
				@Override
				public void done(int what, BaseResult obj) {
					// Success only closes the screen; no message is shown.
					finish();
					hideProgressDialog();
				}
			});
			
		}
	}
}
