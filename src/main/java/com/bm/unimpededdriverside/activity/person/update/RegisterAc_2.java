/*
 * Second registration step: reads the RegisterPostEntity passed from RegisterAc_1 and checks the
 * password pair. It then stores an MD5 hash of the password with type "2" and submits through
 * LoginService.huoZhuRegist. On success it opens RegisterAc_3 with the same entity, finishes, and
 * broadcasts "RegistFinish" so that a still-open RegisterAc_1 closes too.
 */
package com.bm.unimpededdriverside.activity.person.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.post.RegisterPostEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MD5;

public class RegisterAc_2 extends BaseActivity implements View.OnClickListener {

    private EditText et_pwd, et_re_pwd;
    private TextView tv_next;
    private Context context;
    private RegisterPostEntity post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_register_2);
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
        // Must be present, because sendData writes into this object. A launch without a "post"
        // extra leaves it null and fails there.
        post = (RegisterPostEntity) getIntent().getSerializableExtra("post");

        et_pwd = findEditTextById(R.id.et_pwd);
        et_re_pwd = findEditTextById(R.id.et_re_pwd);
        tv_next = findTextViewById(R.id.btn_next);
        tv_next.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next: // 注册
                sendData();
                break;
        }
    }

    private void sendData() {
        // Checks run in order and stop at the first failure: empty, then a length from 6 to 12
        // inclusive (5 or 13 characters are rejected), then an empty confirmation, then a
        // mismatch.
        if (TextUtils.isEmpty(et_pwd.getText())) {
            toast("输入密码不能为空！");
            return;
        } else if (et_pwd.getText().toString().length() < 6 || et_pwd.getText().toString().length() > 12) {
            toast("请输入6-12位密码");
            return;
        }
        if (TextUtils.isEmpty(et_re_pwd.getText())) {
            toast("再次输入密码不能为空！");
            return;
        }
        if (!et_re_pwd.getText().toString().equals(et_pwd.getText().toString())) {
            toast("两次输入密码不一致！");
            return;
        }
        // The hash of the trimmed text, not the plain password, goes into post and is what gets
        // sent.
        post.password = MD5.GetMD5Code(et_pwd.getText().toString().trim());
        post.type = "2";
        showProgressDialog();
        LoginService.getInstance().huoZhuRegist(post, new ServiceCallback<BaseResult>() {
            @Override
            public void error(String msg) {
                hideProgressDialog();
                toast(msg);
            }

            @Override
            public void done(int what, BaseResult obj) {
                Intent intent = new Intent(context, RegisterAc_3.class);
                intent.putExtra("post", post);
                startActivity(intent);
                finish();
                // Sent after this screen finishes so that step one, which listens for it, also
                // closes.
                sendBroadcast(new Intent("RegistFinish"));
                hideProgressDialog();
            }
        });

    }
}
