package com.bm.unimpededdriverside.activity.person;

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
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.TimeCount;
import com.bm.unimpededdriverside.util.Util;

import java.util.HashMap;

/**  忘记密码    验证手机号
 */
public class ForgetPasswordPhoneActivity extends BaseActivity implements View.OnClickListener{

    private TextView btn_send_code;
    private EditText et_phone;
    private EditText et_code;
    private TextView btn_next;

    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_forget_pwd);
        initView();
        setTitleName("忘记密码");
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    /**
     * 找到控件
     */
    private void initView() {
        btn_send_code = findTextViewById(R.id.btn_send_code);
        btn_next = findTextViewById(R.id.btn_next);
        et_phone = findEditTextById(R.id.et_phone);
        et_code = findEditTextById(R.id.et_code);

        btn_send_code.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                phone = et_phone.getText().toString().trim();
                if (phone.equals("")) {
                    toast("请输入手机号码");
                } else if (!Util.isMobileNO(phone)) {
                    toast("请输入正确的手机号码");
                } else {
                    getCode(); // 获取验证码
                }
                break;
            case R.id.btn_next:
                if (TextUtils.isEmpty(et_code.getText())) {
                    toast("请输入正确验证码");
                } else if (!Util.isMobileNO(et_phone.getText().toString())) {
                    toast("请输入正确的手机号码");
                } else{
                    Intent intent = new Intent(context, ForgetSetPasswordActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("code", et_code.getText().toString());
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * 获取验证码
     */
    public void getCode() {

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
                        TimeCount time = new TimeCount(120000, 1000,
                                btn_send_code, et_phone);
                        time.start();
                    }
                });
    }
}
