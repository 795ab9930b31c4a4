/*
 * Shows a history list. initView fills jiaoWangHistoryEntities with ten newly created
 * XuanZeShenSuDingDanEntity objects and hands the list to JiaoWangHistoryAdapter for the ListView.
 * Nothing is loaded from any other source, so the screen always shows ten rows built from the
 * entities' default field values.
 */
package com.bm.unimpededdriverside.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.adapter.JiaoWangHistoryAdapter;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.util.MyActivityManager;

import java.util.ArrayList;

/**
 * Description： 交往历史
 */
public class JiaoWangHistoryActivity extends BaseActivity {

    private Context context;
    private ListView lv_jwls;
    private ArrayList<XuanZeShenSuDingDanEntity> jiaoWangHistoryEntities = new ArrayList<>();
    private JiaoWangHistoryAdapter jiaoWangHistoryAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        contentView(R.layout.ac_jiao_wang_history);
        // 上下文
        context = this;

        //物理实例化控件
        initView();

        // 初始化标题
        setTitleName("交往历史");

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
        lv_jwls = findListViewById(R.id.lv_jwls);

        // The loop bound of ten fixes the number of rows; each entry is created with no fields
        // set.
        for (int i=0;i<10;i++){
            XuanZeShenSuDingDanEntity xuanZeShenSuDingDanEntity = new XuanZeShenSuDingDanEntity();
            jiaoWangHistoryEntities.add(xuanZeShenSuDingDanEntity);
        }

        // The adapter is built only after the list is filled, so it sees all ten entries from its
        // first draw.
        jiaoWangHistoryAdapter = new JiaoWangHistoryAdapter(context, jiaoWangHistoryEntities);
        lv_jwls.setAdapter(jiaoWangHistoryAdapter);
    }
}
