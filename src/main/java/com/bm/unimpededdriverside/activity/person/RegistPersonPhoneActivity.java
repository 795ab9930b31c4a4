/*
 * First registration step: it collects a phone number and requests a verification code for it.
 * When the number, the code and the agreement checkbox pass their checks, it hands them in a
 * RegisterPostEntity to the profile screen. A successful code request starts a two-minute
 * countdown on the send button.
 */
package com.bm.unimpededdriverside.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.post.RegisterPostEntity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.TimeCount;

import java.util.HashMap;

/**
 * 注册第一步，验证手机号，同意协议
 */
public class RegistPersonPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView btn_send_code;
	private TextView btn_next;
	private TextView tv_agreement;
	private EditText et_yzm;
	private RegisterPostEntity post;
	private EditText et_phone;
	private CheckBox cb_choose_agree;
	/**
	 * No code in this class assigns this field, so it stays empty and the local code comparison in
	 * onClick is skipped.
	 */
	private String code="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_regist_person_phone);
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
		post = new RegisterPostEntity();
		btn_send_code = findTextViewById(R.id.btn_send_code);
		btn_next = findTextViewById(R.id.btn_next);
		tv_agreement = findTextViewById(R.id.tv_agreement);
		et_yzm = findEditTextById(R.id.et_yzm);
		et_phone = findEditTextById(R.id.et_phone);
		cb_choose_agree = (CheckBox) findViewById(R.id.cb_choose_agree);

		btn_send_code.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_send_code:
			if (TextUtils.isEmpty(et_phone.getText())) {
				toast("手机号不能为空");
			} else {
				getCode(et_phone.getText().toString());
			}
			break;
		case R.id.btn_next:
			// Checks run in order and only the first failure is shown: empty phone, empty code,
			// unchecked agreement, then a mismatch against code when one is held.
			if (TextUtils.isEmpty(et_phone.getText())) {
				toast("手机号不能为空");
			} else if (TextUtils.isEmpty(et_yzm.getText())) {
				toast("验证码不能为空");
			} else if (!cb_choose_agree.isChecked()) {
				toast("请勾选同意使用条款");
			} else if(!"".equals(code)&&!code.equals(et_yzm.getText().toString())){
				toast("验证码不正确");
			}else {
				post.loginName = et_phone.getText().toString();
				post.authCode =  et_yzm.getText().toString();
				intent = new Intent(context, RegistPersonInfoActivity.class);
				// Passing the entity as an extra requires RegisterPostEntity to be Serializable or
				// Parcelable.
				intent.putExtra("post", post);
				startActivity(intent);
			}
			break;
		case R.id.tv_agreement:
			intent.setClass(context, RegistAgreementActivity.class);
			startActivity(intent);

		}

	}

	/**
	 * Sends the number as mobileNumber. On success the countdown takes over the send button and
	 * phone field for 120000 ms in 1000 ms ticks.
	 */
	public void getCode(String phone) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobileNumber", phone);
		showProgressDialog("发送中...");
		LoginService.getInstance().getCode(map,
				new ServiceCallback<CommonResult<String>>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what, CommonResult<String> obj) {
						hideProgressDialog();
						toast("验证码发送成功！");
						// 2分钟的等待
						TimeCount count = new TimeCount(120000, 1000,
								btn_send_code, et_phone);
						count.start();
					}
				});
	}

}
