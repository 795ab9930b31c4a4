/*
 * Shows the post-needs page, whose only wired control is the next button, tv_xyb. Tapping it opens
 * PublishedSuccessActivity. No form values are read or passed along, and this screen is not
 * finished, so it stays beneath the new one.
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
 * Description： 发布需求
 * <p>
 */
public class PostNeedsActivity extends BaseActivity implements View.OnClickListener{

    private Context context;
    private TextView tv_xyb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        contentView(R.layout.ac_post_needs);
        // 上下文
        context = this;

        // 初始化标题
        setTitleName("发布需求");

        //物理实例化控件
        initView();

        //管理activity任务栈
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        // Closes this screen before handing the back action on to the base class.
        finish();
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
        // Only tv_xyb is registered with this listener, so other ids never reach this switch.
        switch (view.getId()){
            // 跳转到发布成功
            case R.id.tv_xyb:
                // The intent carries no extras; the success screen gets nothing from this page.
                Intent intent = new Intent();
                intent.setClass(context,PublishedSuccessActivity.class);
                startActivity(intent);
                break;
        }
    }
}
