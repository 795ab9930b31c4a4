/*
 * Shows the registration terms from a static layout with a title and back action. initView binds
 * nothing, so all content comes from ac_regist_agreement, and the activity registers with
 * MyActivityManager like the other screens.
 */
package com.bm.unimpededdriverside.activity.person;

import android.os.Bundle;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.util.MyActivityManager;

public class RegistAgreementActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_regist_agreement);
        initView();
        setTitleName("使用同意条款");
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView(){

    }
}
