/*
 * Lets the logged-in user change the password. The submit button calls sendData, which checks the
 * three fields in order and stops at the first failure with a toast. Only when all checks pass
 * does it show a progress dialog and send the user's mobile number, id and both encoded passwords
 * to PersonCenterService. A successful reply closes the screen.
 */
package com.bm.unimpededdriverside.activity.person;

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

public class PersonSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView btn_submit;

    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_qr_new_pwd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_person_setpwd);
        initView();
        setTitleName("重设密码");
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        btn_submit = findTextViewById(R.id.btn_submit);
        et_old_pwd = findEditTextById(R.id.et_old_pwd);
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

    /**
     * 提交数据
     */
    private void sendData() {


        // Checks run in this fixed order: old, new, new length, confirmation, match.
        if (TextUtils.isEmpty(et_old_pwd.getText().toString())) {
            toast("旧密码不能为空");

            return;
        }
        if (TextUtils.isEmpty(et_new_pwd.getText().toString())) {
            toast("新密码不能为空");
            return;
        }
        // Length is counted in characters and both ends are inclusive: 6 and 12 pass, while
        // "abc12" (5) and a 13-character entry are rejected.
        if (et_new_pwd.getText().toString().length() < 6
                || et_new_pwd.getText().toString().length() > 12) {
            toast("请输入6-12位密码");
            return;
        }
        if (TextUtils.isEmpty(et_qr_new_pwd.getText().toString())) {
            toast("新密码再次输入不能为空");

            return;
        }
        // Compared only after both entries are known to be non-empty, so a mismatch message never
        // hides an empty-field message.
        if (!et_new_pwd.getText().toString()
                .equals(et_qr_new_pwd.getText().toString())) {
            toast("新密码与再次输入不同");

            return;
        }
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobileNumber", App.getInstance().getLoginUser().mobileNumber);
        map.put("userId", App.getInstance().getLoginUser().userId);
        // Both passwords go through DESUtils.encode with the same second argument before being
        // placed in the request map.
        map.put("password", DESUtils.encode(et_new_pwd.getText().toString(), ""));
        map.put("oldPassword", DESUtils.encode(et_old_pwd.getText().toString(),""));

        PersonCenterService.getInstance().setPwd(map, new ServiceCallback<BaseResult>() {

            @Override
            public void error(String msg) {
                hideProgressDialog();
                toast(msg);
            }

            @Override
            public void done(int what, BaseResult obj) {
                finish();
                hideProgressDialog();
            }
        });

    }
}
