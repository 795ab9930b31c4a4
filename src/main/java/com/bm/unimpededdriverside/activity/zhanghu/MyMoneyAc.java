/*
 * Shows the balance handed in by the launching screen and decides whether the withdraw button may
 * open MoneyGetAc, using three extras from the same Intent: tradingPassword, money and count. The
 * right title button opens the DetailsMoneyAc list and the left one closes the screen. The
 * withdrawal checks run in a fixed order, so only the first failing condition is reported.
 */
package com.bm.unimpededdriverside.activity.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.util.MyActivityManager;

/**
 * 我的余额 界面
 */
public class MyMoneyAc extends BaseActivity implements View.OnClickListener {

    private TextView tv_wdye;
    private TextView tv_xyb;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_my_money);
        mContext = this;
        setTitleName("我的余额");
        setRightName("收支明细");
        initView();

        // Registers this screen on MyActivityManager's stack, as the other account screens here
        // also do.
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickRight() {
        // 收支明细
        Intent intent = new Intent(mContext, DetailsMoneyAc.class);
        startActivity(intent);
        super.clickRight();
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        tv_wdye = findTextViewById(R.id.tv_wdye);
        tv_xyb = findTextViewById(R.id.tv_xyb);
        tv_xyb.setOnClickListener(this);

        // The money extra is shown exactly as received, with no parsing or rounding, so the label
        // matches the string compared in onClick.
        tv_wdye.setText("￥" + getIntent().getStringExtra("money"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The zero-balance test compares strings exactly, so only "0", "0.0" and "0.00" are
            // blocked; any other text, such as "0.000", passes to the card check.
            case R.id.tv_xyb:// 申请提现
                // An empty or absent trading password is checked first, before the balance and the
                // bank card count.
                if (TextUtils.isEmpty(getIntent().getStringExtra("tradingPassword"))) {
                    dialogToast("您还未设置交易密码，请先设置交易密码");
                } else if ("0".equals(getIntent().getStringExtra("money")) || "0.0".equals(getIntent().getStringExtra("money")) || "0.00".equals(getIntent().getStringExtra("money"))) {
                    // 余额为0不能提现
                    dialogToast("您的余额为0，不能提现");
                } else if (getIntent().getIntExtra("count", 0) == 0) {
                    // count defaults to 0 when the extra is absent, so a missing value is treated
                    // the same as having no bank card.
                    dialogToast("您还没有添加银行卡，不能提现");
                } else {
                    // This screen is finished before MoneyGetAc starts, so backing out of the
                    // withdrawal does not return here.
                    finish();
                    Intent intent = new Intent(mContext, MoneyGetAc.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
