/*
 * First step of resetting the trading password by SMS: the user enters a phone number, requests a
 * verification code, then types the code and continues. The send button validates the number and
 * calls LoginService.getCode; on success a TimeCount is started on the send button and phone
 * field. The next button passes phone and code as extras to a screen chosen by the "tag" extra
 * this screen was opened with: "1" leads to NewForgetPwdAc_2 and "2" to
 * NewPersonSetPasswordActivity, and both send that code as authCode.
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
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.TimeCount;
import com.bm.unimpededdriverside.util.Util;

import java.util.HashMap;

/**
 * 忘记密码
 */
public class NewForgetPwdAc_1 extends BaseActivity implements View.OnClickListener {

    private TextView btn_send_code;
    private TextView btn_next;
    private EditText et_phone1, et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.new_ac_forget_pwd);
        initView();
        setTitleName("交易密码");
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        btn_send_code = findTextViewById(R.id.btn_send_code);
        btn_next = findTextViewById(R.id.btn_next);
        et_phone1 = findEditTextById(R.id.et_phone1);
        et_code = findEditTextById(R.id.et_code);

        btn_send_code.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                // 发送验证码
                if (TextUtils.isEmpty(et_phone1.getText())) {
                    toast("请输入手机号码");
                } else if (!Util.isMobileNO(et_phone1.getText().toString())) {
                    // Util.isMobileNO decides the accepted number format; an empty field is caught
                    // by the previous branch first.
                    toast("请输入正确的手机号码");
                } else {
                    // 获取验证码
                    getCode();
                }
                break;
            case R.id.btn_next:
                // 进入下一步
                if (TextUtils.isEmpty(et_code.getText())) {
                    toast("请输入验证码");
                } else if (!Util.isMobileNO(et_phone1.getText().toString())) {
                    // The number is validated again here because the field can be edited after a
                    // code was sent; the code itself is only checked for being non-empty.
                    toast("请输入正确的手机号码");
                } else {
                    Intent intent = null;
                    // The tag extra is a string, so the destination is chosen by exact text match
                    // with "1" or "2".
                    if ("1".equals(getIntent().getStringExtra("tag"))) {
                        intent = new Intent(context, NewForgetPwdAc_2.class);
                    } else if ("2".equals(getIntent().getStringExtra("tag"))) {
                        intent = new Intent(context, NewPersonSetPasswordActivity.class);
                    }
                    // These two extras are what the next screen reads back as phone and code.
                    intent.putExtra("phone", et_phone1.getText().toString());
                    intent.putExtra("code", et_code.getText().toString());
                    startActivity(intent);
                    // Finishing after starting the next step means backing out of it skips this
                    // screen.
                    finish();
                }
                break;
        }
    }

    /**
     * Sends only mobileNumber; the progress dialog stays up until either callback hides it.
     */
    public void getCode() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobileNumber", et_phone1.getText().toString());
        showProgressDialog("发送中...");
        LoginService.getInstance().getCode(map, new ServiceCallback<CommonResult<String>>() {

            @Override
            public void error(String msg) {
                hideProgressDialog();
                toast(msg);
            }

            @Override
            public void done(int what, CommonResult<String> obj) {
                hideProgressDialog();
                // The success toast is shown for any done call, without looking at the returned
                // result.
                toast("验证码发送成功！");
                // 120000 ms in 1000 ms ticks gives 120 one-second ticks; the button and phone
                // field are handed to TimeCount, which handles them during the countdown.
                TimeCount timeCount = new TimeCount(120000L, 1000L, btn_send_code, et_phone1);
                timeCount.start();
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
