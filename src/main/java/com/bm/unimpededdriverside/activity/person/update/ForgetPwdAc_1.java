/*
 * First step of password recovery: the user enters a phone number, requests an SMS code through
 * LoginService, then enters the code and moves on. The phone and code are not checked against the
 * server here; both travel as extras to ForgetPwdAc_2. A receiver registered in initView and
 * removed in onDestroy lets a later step close this screen once the reset succeeds.
 */
package com.bm.unimpededdriverside.activity.person.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
 *
 */
public class ForgetPwdAc_1 extends BaseActivity implements View.OnClickListener {
    private TextView btn_send_code;
    private TextView btn_next;
    private EditText et_phone1;
    private EditText et_code;
    /** 接收验证码 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_forget_pwd);
        initView();
        setTitleName("忘记密码");
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        // Listens for the "ForgetFinish" action, which ForgetPwdAc_2 sends after a successful
        // reset; the unregister in onDestroy pairs with this registration made from onCreate.
        braodCast=new MyBraodCast();
        IntentFilter intentFilter=new IntentFilter("ForgetFinish");
        registerReceiver(braodCast, intentFilter);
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
            // An empty number is rejected first, then one that Util.isMobileNO refuses; only a
            // number passing both reaches getCode.
            case R.id.btn_send_code:
                if (TextUtils.isEmpty(et_phone1.getText())) {
                    toast("请输入手机号码");
                } else {
                    if (!Util.isMobileNO(et_phone1.getText().toString())) {
                        toast("请输入正确的手机号码");
                        break;
                    }
                    getCode();
                }
                break;
            case R.id.btn_next:
                // Only the code field is checked for emptiness, and the phone number is validated
                // again here independently of the send-code branch.
                if (TextUtils.isEmpty(et_code.getText())) {
                    toast("请输入验证码");
                } else {
                    if (!Util.isMobileNO(et_phone1.getText().toString())) {
                        toast("请输入正确的手机号码");
                        break;
                    }
                    // This activity is not finished, so back from step two returns here; it is
                    // closed instead by the ForgetFinish broadcast.
                    Intent intent = new Intent(context, ForgetPwdAc_2.class);
                    intent.putExtra("phone", et_phone1.getText().toString());
                    intent.putExtra("code", et_code.getText().toString());
                    startActivity(intent);
                }

                break;

            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        // Sends the number as mobileNumber and keeps a progress dialog up until either callback
        // hides it.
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
                toast("验证码发送成功！");
                // On success a countdown of 2 * 60 * 1000 = 120000 ms with a 1000 ms step is
                // started, with the send button and phone field handed to TimeCount.
                TimeCount timeCount = new TimeCount(2 * 60 * 1000, 1000, btn_send_code, et_phone1);// 获取验证码倒计时
                timeCount.start();
            }
        });
    }
    private class MyBraodCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the registered filter closes this activity, leaving the
            // result screen of the flow on top.
            ForgetPwdAc_1.this.finish();
        }

    }
    /**
     * Held as a field so onDestroy can unregister the same receiver instance that initView
     * registered.
     */
    private MyBraodCast  braodCast;


    @Override
    protected void onDestroy() {
        unregisterReceiver(braodCast);
        super.onDestroy();
    }
}
