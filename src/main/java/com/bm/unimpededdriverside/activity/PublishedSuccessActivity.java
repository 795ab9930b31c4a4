/*
 * Confirmation screen shown after publishing. Its single button closes it, shows a notice and
 * opens MainAc.
 */
package com.bm.unimpededdriverside.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.util.MyActivityManager;

/**
 * 发布成功
 */
public class PublishedSuccessActivity extends BaseActivity implements View.OnClickListener{

    private Context context;
    private TextView tv_xyb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        contentView(R.layout.ac_published_success);
        // 上下文
        context = this;

        // 初始化标题
        setTitleName("发布成功");

        //物理实例化控件
        initView();

        //管理activity任务栈
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        finish();
        // Closes this screen before handing the back action on to the base class.
        super.clickLeft();
    }


    /**
     * Description: 物理实例化控件
     * <p>
     */
    private void initView() {
        tv_xyb = findTextViewById(R.id.tv_xyb);
        tv_xyb.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //跳转到首页
            case R.id.tv_xyb:
                // finish only marks this activity to close, so the toast and the new intent below
                // still run.
                finish();
                toast("车源发布成功，请到订单中心查看！");
                Intent intent = new Intent();
                intent.setClass(context, MainAc.class);
                // The extra is the String "3", not an int, so the receiving side must read it with
                // getStringExtra.
                intent.putExtra("tag", "3");
                startActivity(intent);
                break;
        }
    }
}
