/*
 * Final registration screen: on open it shows a welcome message for 5000 ms, and its button starts
 * LoginAc_1 and then finishes this screen.
 */
package com.bm.unimpededdriverside.activity.person.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;

public class RegisterAc_3 extends BaseActivity implements View.OnClickListener {

    private TextView btn_next;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_register_3);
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
        btn_next = findTextViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        dialogToast("恭喜您成为我们“卡运超市”物流信息交易平台的会员，欢迎，在使用中有什么问题您可以咨询我们的客服400……..", 5000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next: // 下一步
                // Finishing after starting LoginAc_1 keeps Back from returning to this
                // confirmation.
                Intent intent = new Intent();
                intent.setClass(context, LoginAc_1.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
