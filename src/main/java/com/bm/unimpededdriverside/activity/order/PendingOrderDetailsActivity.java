/*
 * Shows a pending order's detail layout with the title 订单详情 and a 取消发布 right button, registers on
 * MyActivityManager's stack and closes on the left button.
 */
package com.bm.unimpededdriverside.activity.order;

import android.content.Context;
import android.os.Bundle;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.util.MyActivityManager;

public class PendingOrderDetailsActivity extends BaseActivity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_pending_order_details);
        context = PendingOrderDetailsActivity.this;
        setTitleName("订单详情");
        setRightName("取消发布");
        initView();
        MyActivityManager.getInstance();
        MyActivityManager.pushStack(PendingOrderDetailsActivity.this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    @Override
    public void clickRight() {
        // Only defers to BaseActivity; this screen adds no action of its own for the right button.
        super.clickRight();
    }

    private void initView() {


    }

}
