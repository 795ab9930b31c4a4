/*
 * Confirmation screen shown after an appeal is submitted. It only sets its layout and title,
 * registers with MyActivityManager, and closes when the left title button is pressed.
 */
package com.bm.unimpededdriverside.activity.order;

import android.os.Bundle;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.util.MyActivityManager;

public class SuccessfulAppealActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_successful_appeal);
        setTitleName("申诉");
        MyActivityManager.getInstance().pushStack(this);
    }
    
    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }
}
