/*
 * Shows a confirmation message after a grab order has been cancelled. The intent extra "tag"
 * decides which entity type the "post" extra holds, and initView builds the message from that
 * entity's creation date and route fields. Pressing back starts MainAc with tag "3" rather than
 * only closing this screen.
 */
package com.bm.unimpededdriverside.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.entity.HuoYuanOrderDetialEntity;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.Util;

import java.text.ParseException;

/**
 * 类：取消抢单确认
 */
public class CancelOrderActivity extends BaseActivity {
    private Context context;
    private String tag;
    private TextView tv_content;
    private HuoYuanOrderDetialEntity post;
    private XuanZeShenSuDingDanEntity post2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_cancel_order);
        // Must be read before initView, which branches on it: "1" means post is a
        // XuanZeShenSuDingDanEntity, and anything else, including a missing extra, means a
        // HuoYuanOrderDetialEntity.
        tag = getIntent().getStringExtra("tag");
        if ("1".equals(tag)) {
            post2 = (XuanZeShenSuDingDanEntity) getIntent().getSerializableExtra("post");

        } else {
            post = (HuoYuanOrderDetialEntity) getIntent().getSerializableExtra("post");

        }
        context = this;
        setTitleName("取消抢单");
        initView();
        MyActivityManager.getInstance();
        MyActivityManager.pushStack(this);
    }

    @Override
    public void clickLeft() {
        Intent intent = new Intent();
        intent.setClass(this, MainAc.class);
        // MainAc receives tag "3" and is started before this activity finishes.
        intent.putExtra("tag", "3");
        startActivity(intent);
        finish();
        super.clickLeft();
    }


    private void initView() {
        tv_content = findTextViewById(R.id.tv_content);

        try {
            if ("1".equals(tag)) {
                // This branch builds the route from province code fields, while the other branch
                // uses province names. Both convert createDate from the yyyyMMddHHmmss pattern to
                // yyyy.MM.dd.
                tv_content.setText("您已取消" + Util.toString(post2.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "发布的【" + post2.beginProvinceCode + "至" + post2.endProvinceCode + "】的抢单");
            } else {
                tv_content.setText("您已取消" + Util.toString(post.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "发布的【" + post.beginProvinceName + "至" + post.endProvinceName + "】的抢单");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
