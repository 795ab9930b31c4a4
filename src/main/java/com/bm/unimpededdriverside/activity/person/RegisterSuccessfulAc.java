/*
 * Shows the screen reached after registration and lets the user continue into the main screen;
 * onCreate inflates the layout and wires its single button, and both ways out close this activity.
 */
package com.bm.unimpededdriverside.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.MainAc;

/**
 * 注册成功
 *
 */
public class RegisterSuccessfulAc extends BaseActivity {
    private TextView btn_submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_register_successful);
        setTitleName("完善资料");
        init();
    }

    private void init() {
        btn_submit = findTextViewById(R.id.btn_submit);
        // Opens MainAc with the extra "tag" set to "4", then finishes so that pressing back from
        // MainAc does not return here.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RegisterSuccessfulAc.this,MainAc.class);
                intent.putExtra("tag","4");
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Back closes this screen before BaseActivity handles the title-bar action.
     */
    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }
}
