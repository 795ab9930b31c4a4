/*
 * Shows the logged-in driver's profile. initView binds the views, starts an image load into the
 * head view and calls getData, which requests the profile from PersonCenterService with the user's
 * id. When the reply carries a User, setData fills the text views and only then makes the head
 * image clickable to open it full screen. The title-bar right action opens the password screen and
 * the rating button opens the ratings list. Each activity registers itself with MyActivityManager
 * on create.
 */
package com.bm.unimpededdriverside.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.ImageViewPagerActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.User;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.widget.RoundImageView60dip;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView btn_pingjia;
    private RoundImageView60dip iv_head;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_address;
    private TextView tv_phone;
    private TextView tv_tel;
    private TextView tv_shenfenzheng;
    private TextView tv_gongsi;
    private TextView tv_address_detail;

    /**
     * initView runs after contentView so findViewById can resolve ids from the inflated layout,
     * and it already starts the network request.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_person_info);
        initView();
        setTitleName("编辑个人信息");
        setRightName("修改密码");
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    @Override
    public void clickRight() {
        Intent intent = new Intent(context, PersonSetPasswordActivity.class);
        startActivity(intent);

        super.clickRight();
    }

    private void initView() {
        btn_pingjia = findTextViewById(R.id.btn_pingjia);
        iv_head = (RoundImageView60dip) findViewById(R.id.iv_head);
        tv_name = findTextViewById(R.id.tv_name);
        tv_sex = findTextViewById(R.id.tv_sex);
        tv_address = findTextViewById(R.id.tv_address);
        tv_phone = findTextViewById(R.id.tv_phone);
        tv_tel = findTextViewById(R.id.tv_tel);
        tv_shenfenzheng = findTextViewById(R.id.tv_shenfenzheng);
        tv_gongsi = findTextViewById(R.id.tv_gongsi);
        tv_address_detail = findTextViewById(R.id.tv_address_detail);

        btn_pingjia.setOnClickListener(this);
        // Posted to the view's queue so the load runs once the view is attached; setData later
        // loads user.image into the same view, replacing this image.
        iv_head.post(new Runnable() {

            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(
                        "http://img3.imgtn.bdimg.com/it/u=1258362868,3742557633&fm=23&gp=0.jpg",
                        iv_head,App.getInstance().getListViewDisplayImageOptions());

            }
        });

        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pingjia:// 我的评价

                Intent intent = new Intent(context, PersonPingJiaActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     *获取数据
     */
    private void getData() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        // The userId key is left out when the logged-in user has no id, so the request is still
        // sent without it.
        if (!TextUtils.isEmpty(App.getInstance().getLoginUser().userId)) {
            map.put("userId", App.getInstance().getLoginUser().userId);
        }
        PersonCenterService.getInstance().getPersonMessage(map, new ServiceCallback<CommonResult<User>>() {

            @Override
            public void error(String msg) {
                hideProgressDialog();
                toast(msg);
            }

            @Override
            public void done(int what, CommonResult<User> obj) {
                // A reply without data leaves the views as laid out, but the dialog is hidden
                // either way.
                if(obj.data!=null){
                    setData(obj.data);
                }
                hideProgressDialog();
            }
        });

    }

    /**
     * 填充数据
     *
     * @param user
     */
    private void setData(final User user) {

        ImageLoader.getInstance().displayImage(user.image,
                iv_head,App.getInstance().getListViewDisplayImageOptions());
        tv_name.setText(user.userName);
        // Only the exact value "n" shows 男; any other value, including null, shows 女.
        tv_sex.setText("n".equals(user.sex)?"男":"女");
        if (!TextUtils.isEmpty(user.address)) {
            // Keeps the text up to the first 市 and adds it back, e.g. "上海市浦东新区" splits to "上海" and
            // shows "上海市"; the full string goes to tv_address_detail below.
            tv_address.setText(user.address.split("市")[0] + "市");
        }
        tv_phone.setText(user.mobileNumber);
        tv_tel.setText(user.emergencyTelephone);
        tv_shenfenzheng.setText(user.cardId);
        tv_gongsi.setText(user.company);
        tv_address_detail.setText(user.address);

        // Set here rather than in initView so a tap always has a loaded user; the viewer gets a
        // one-element image array and the tag "1".
        iv_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ImageViewPagerActivity.class);
                intent.putExtra("images", new String[]{user.image});
                intent.putExtra("tag", "1");
                startActivity(intent);
            }
        });
    }

}
