package com.bm.unimpededdriverside.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.util.MyActivityManager;

/**  忘记密码  重新设置密码 跳转页面
 */
public class ForgetSetPasswordSuccessActivity extends BaseActivity implements View.OnClickListener{

    private TextView btn_next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_forget_setpwd_success);
        initView();
        setTitleName("重设密码");
        MyActivityManager.getInstance().pushStack(this);

    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    /**
     * 找到控件
     */
    private void initView(){
        btn_next = findTextViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_next:
                Intent intent = new Intent(context, LoginAc_1.class);
                startActivity(intent);
                break;
        }
    }
}
