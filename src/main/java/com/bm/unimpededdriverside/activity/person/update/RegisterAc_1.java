/*
 * First registration step: collects a phone number and verification code, asks LoginService to
 * send a code, and forwards a RegisterPostEntity holding both to RegisterAc_2. The phone must pass
 * Util.isMobileNO and be exactly 11 characters both when sending a code and when moving on, and
 * the terms checkbox must be ticked before leaving. A receiver for the "RegistFinish" broadcast,
 * which RegisterAc_2 sends after a successful registration, finishes this screen. It is registered
 * in init and unregistered in onDestroy.
 */
package com.bm.unimpededdriverside.activity.person.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.bm.unimpededdriverside.util.TimeCount;
import com.bm.unimpededdriverside.util.Util;

import java.util.HashMap;

public class RegisterAc_1 extends BaseActivity implements View.OnClickListener {

    private TextView btn_send_code, btn_next, tv_tk;
    private EditText et_phone, et_code;
    /**
     * Finishes this activity on "RegistFinish". It must stay registered from init until onDestroy,
     * because unregisterReceiver throws for a receiver that was never registered.
     */
    private MyBraodCast braodCast;
    private Context context;
    /**
     * Built once in init and refilled on every click, so it carries the latest field text when it
     * is handed on.
     */
    private RegisterPostEntity post;
    private CheckBox cb_tytk;
    /**
     * The number the code is requested for. It is set only after it passes validation and is read
     * by getCode.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_register_1);
        context = this;
        setTitleName("注册");
        init();
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void init() {
        braodCast = new MyBraodCast();
        registerReceiver(braodCast, new IntentFilter("RegistFinish"));
        post = new RegisterPostEntity();
        cb_tytk = (CheckBox) findViewById(R.id.cb_tytk);
        tv_tk = findTextViewById(R.id.tv_tk);
        et_phone = findEditTextById(R.id.et_phone);
        et_code = findEditTextById(R.id.et_code);
        btn_send_code = findTextViewById(R.id.btn_send_code);
        btn_next = findTextViewById(R.id.btn_next);
        btn_send_code.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_tk.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(braodCast);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both fields are copied into post before the switch, so any click, including the terms
        // link, overwrites loginName and authCode.
        post.loginName = et_phone.getText().toString().trim();
        post.authCode = et_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_send_code:// 验证码
                if (post.loginName.equals("")) {
                    toast("请输入手机号码");
                } else if (Util.isMobileNO(post.loginName) && post.loginName.length() == 11) {
                    phone = et_phone.getText().toString().trim();
                    getCode();
                } else {
                    toast("请输入正确的手机号码");
                }
                break;
            case R.id.btn_next: // 下一步
                // Only emptiness of the code is checked here. Its value is not verified on this
                // screen.
                if (TextUtils.isEmpty(et_code.getText())) {
                    toast("请输入正确验证码");
                    return;
                }
                if (Util.isMobileNO(post.loginName) && post.loginName.length() == 11) {
                    // Terms consent is checked after the phone, so a bad phone number is reported
                    // first.
                    if (!cb_tytk.isChecked()) {
                        toast("请勾选同意条款");
                        return;
                    }
                    Intent intent = new Intent(context, RegisterAc_2.class);
                    intent.putExtra("post", post);
                    startActivity(intent);
                    // This screen finishes itself once RegisterAc_2 starts, so Back from step two
                    // does not return here.
                    finish();
                } else {
                    toast("请输入正确的手机号码");
                }
                break;
            case R.id.tv_tk:
                Intent intent = new Intent(context, TiaoKuanAc.class);
                startActivity(intent);
                break;
        }
    }

    public void getCode() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobileNumber", phone);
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
                // Started only after a successful send, running for 120000 ms in 1000 ms steps,
                // and given the send button and phone field.
                TimeCount count = new TimeCount(120000, 1000, btn_send_code, et_phone);
                count.start();

            }
        });
    }

    /**
     * Ignores the intent's contents, so any matching broadcast closes the screen.
     */
    private class MyBraodCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
