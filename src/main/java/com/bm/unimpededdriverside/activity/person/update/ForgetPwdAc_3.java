/*
 * Final recovery screen showing the result; its button opens LoginAc_1 and closes this screen, and
 * the back action simply closes it.
 */
package com.bm.unimpededdriverside.activity.person.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;

/**
 * 忘记密码
 * 找回结果
 *
 */
public class ForgetPwdAc_3 extends BaseActivity implements View.OnClickListener {
    private TextView btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_forget_pwd_3);
        initView();
        setTitleName("忘记密码");
    }

    /**
     * Back closes this screen before BaseActivity handles the title-bar action.
     */
    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        btn_next = findTextViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    /**
     * Opens LoginAc_1 and finishes, so the result screen is not left on the back stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                Intent intent = new Intent(context, LoginAc_1.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

}
