package com.bm.unimpededdriverside.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.FinishOrderStageInfoEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;

import java.util.HashMap;

/**
 * 已拒绝详情
 */
public class YiJuJueDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView btn_delete;
    public String ordersId;
    public String carNameId;
    public String ordersType;
    private TextView tv_jjly;
    private String ordersCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.jujue);
        ordersId = getIntent().getStringExtra("ordersId");
        carNameId = getIntent().getStringExtra("carNameId");
        ordersType = getIntent().getStringExtra("ordersType");
        ordersCode = getIntent().getStringExtra("ordersCode");
        initView();
        setTitleName("订单详情");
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
        tv_jjly = findTextViewById(R.id.tv_jjly);
        btn_delete = findTextViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData(){
        showProgressDialog();
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("ordersId",ordersId);
        map.put("userType","2");
        map.put("ordersType",ordersType);
        map.put("userId", App.getInstance().getLoginUser().userId);
        OrderCenterService.getInstance().getRefuse(map ,new ServiceCallback<CommonResult<FinishOrderStageInfoEntity>>(){
            @Override
            public void error(String msg) {
                hideProgressDialog();
                toast(msg);
            }

            @Override
            public void done(int what, CommonResult<FinishOrderStageInfoEntity> obj) {
                if(obj.data!=null){
                    setData(obj.data);
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * 数据回显
     * @param data
     */
    private void setData(FinishOrderStageInfoEntity data){
        tv_jjly.setText(data.cause);
    }

    @Override
    public void onClick(View v) {
        // 先确认, 再删除
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("")
                .setContentText("确定是否删除订单？").setCancelText("取消").setConfirmText("确定")
                .showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        deteleOrder();
                    }
                }).show();
    }

    /**
     * 删除订单
     */
    private void deteleOrder(){
        showProgressDialog();
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("ordersCode",ordersCode);
        OrderCenterService.getInstance().deleteOrder(map, new ServiceCallback<BaseResult>() {
            @Override
            public void error(String msg) {
                hideProgressDialog();
                toast(msg);
            }

            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                finish();
                Intent intent = new Intent();
                intent.setClass(context,MainAc.class);
                intent.putExtra("tag","3");
                startActivity(intent);
            }
        });
    }
}
