/*
 * Shows the refusal details of the current order inside HasJuJueDetailsActivity. When built, it
 * inflates its layout, finds its text views and requests the refusal record at once. The request
 * uses the activity's order id and order type, the logged-in user's id and a fixed user type of
 * "2". A non-null reply fills the labels through setData().
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.order.HasJuJueDetailsActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.FinishOrderStageInfoEntity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;

import java.util.HashMap;

public class ViewHasJuJue extends LinearLayout {
    private HasJuJueDetailsActivity activity;
    private TextView tv_name,tv_lxdh,tv_jjly,tv_ss,tv_wsh;
    @SuppressLint("NewApi")
    public ViewHasJuJue(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public ViewHasJuJue(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public ViewHasJuJue(Context context) {
        super(context);
        init();
    }
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.vw_has_jujue, this, true);
        // The host must be a HasJuJueDetailsActivity, because getData() reads its order id and
        // order data.
        activity = (HasJuJueDetailsActivity) getContext();
        initView();
    }

    private void initView(){
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_lxdh= (TextView) findViewById(R.id.tv_lxdh);
        tv_jjly= (TextView) findViewById(R.id.tv_jjly);
        tv_ss= (TextView) findViewById(R.id.tv_ss);
        tv_wsh= (TextView) findViewById(R.id.tv_wsh);
        getData();
    }

    private void getData(){
        activity.showProgressDialog();
        HashMap<String,String> map= new HashMap<>();
        map.put("ordersId",activity.ordersId);
        map.put("userType","2");
        // activity.post must already be set when this view is built, since it is read during
        // construction; a null post throws here.
        map.put("ordersType",activity.post.ordersType);
        map.put("userId",App.getInstance().getLoginUser().userId);
        OrderCenterService.getInstance().getRefuse(map, new ServiceCallback<CommonResult<FinishOrderStageInfoEntity>>() {
            @Override
            public void error(String msg) {
                activity.hideProgressDialog();
                activity.toast(msg);
            }

            @Override
            public void done(int what, CommonResult<FinishOrderStageInfoEntity> obj) {
                // With no data, the labels keep their layout text, but the dialog is still closed.
                if(obj.data!=null){
                    setData(obj.data);
                }
                activity.hideProgressDialog();
            }
        });
    }

    private void setData(FinishOrderStageInfoEntity obj){
        /**
         <item>1-个人</item>
         <item>2-车主</item>
         <item>3-物流公司</item>
         */
        tv_name.setText("姓名:"+obj.goodsName);

        // Any userType other than "1", "2" or "3" leaves ss empty, so only the prefix is shown.
        // For example, "3" gives "所属:物流公司".
        String ss="";
        if("1".equals(obj.userType)){
            ss="个人";
        }
        if("2".equals(obj.userType)){
            ss="车主";
        }
        if("3".equals(obj.userType)){
            ss="物流公司";
        }

        tv_ss.setText("所属:"+ss);
        tv_lxdh.setText("联系电话:"+obj.consignerPhone);
        // The refusal reason is shown as-is, with no label prefix, unlike the other fields.
        tv_jjly.setText(obj.cause);
    }

}
