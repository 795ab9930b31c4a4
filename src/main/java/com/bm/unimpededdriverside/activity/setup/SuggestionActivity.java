/*
 * Collects feedback text and a contact phone number, checks them, and submits them through
 * LoginService.sendYjfk with the logged-in user's name. A progress dialog spans the request.
 * Success closes the screen; an error shows its message and keeps the input.
 */
package com.bm.unimpededdriverside.activity.setup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.post.RegisterPostEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.Util;

public class SuggestionActivity extends BaseActivity implements View.OnClickListener {
	private TextView btn_submit;
	private EditText et_content,et_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_setup_suggestion);
		initView();
		setTitleName("意见反馈");
	}


	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		btn_submit=findTextViewById(R.id.btn_submit);
		et_content=findEditTextById(R.id.et_content);
		et_phone=findEditTextById(R.id.et_phone);
		btn_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			sendData();
			break;

		default:
			break;
		}
	}

	private void sendData() {
		// Checks run in order and stop at the first failure: empty content, then empty phone, then
		// phone format, each with its own message.
		if(TextUtils.isEmpty(et_content.getText())){
			dialogToast("反馈内容不能为空");
		}else if(TextUtils.isEmpty(et_phone.getText())){
			dialogToast("手机号码不能为空");
		}else if(!Util.isMobileNO(et_phone.getText().toString().trim())){
			dialogToast("请输入正确的手机号码");
		}else{
			showProgressDialog();
			RegisterPostEntity post=new RegisterPostEntity();
			post.userName= App.getInstance().getLoginUser().userName;
			post.mobileNumber=et_phone.getText().toString().trim();
			post.content=et_content.getText().toString().trim();
			LoginService.getInstance().sendYjfk(post, new ServiceCallback<BaseResult>() {
				@Override
				public void error(String msg) {
					toast(msg);
					hideProgressDialog();
				}

				@Override
				public void done(int what, BaseResult obj) {
					hideProgressDialog();
					toast("提交反馈成功");
					finish();
				}
			});
		}
	}

}
