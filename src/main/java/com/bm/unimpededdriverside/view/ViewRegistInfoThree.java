/*
 * Builds a later registration step for documents inside a RegistPersonInfoActivity. The next
 * button validates an ID number typed in et_name, copies it and the activity's stored image paths
 * into activity.post, then enforces photo rules before calling next(). Image slots 2–4 and list
 * slot 5 are wired through the activity's setImage and setImageList, and the set*Img methods
 * refresh them after the activity stores a new path. A user with a non-empty stored sex gets the
 * ID photo, driving-licence photo and ID number shown and locked.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.person.RegistPersonInfoActivity;
import com.bm.unimpededdriverside.util.Util;
import com.bm.unimpededdriverside.widget.FlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewRegistInfoThree extends LinearLayout {

    private Context context;
    private TextView btn_next;
    private EditText et_name;
    private ImageView iv_shenfenzheng_img, iv_jiashizheng_img, iv_xingshizheng_img;
    private FlowLayout fl_add_pic;

    private RegistPersonInfoActivity activity;

    @SuppressLint("NewApi")
    public ViewRegistInfoThree(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }


    public ViewRegistInfoThree(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ViewRegistInfoThree(Context context) {
        super(context);
        this.context = context;
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ac_wan_shan_zl_3, this, true);
        // The activity is cast after inflation, so a non-RegistPersonInfoActivity context fails
        // here with ClassCastException.
        activity = (RegistPersonInfoActivity) context;
        initView();
    }

    private void initView() {
        btn_next = (TextView) findViewById(R.id.btn_next);
        iv_shenfenzheng_img = (ImageView) findViewById(R.id.iv_shenfenzheng_img);
        iv_jiashizheng_img = (ImageView) findViewById(R.id.iv_jiashizheng_img);
        iv_xingshizheng_img = (ImageView) findViewById(R.id.iv_xingshizheng_img);
        fl_add_pic = (FlowLayout) findViewById(R.id.fl_add_pic);
        et_name = (EditText) findViewById(R.id.et_name);
        btn_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID number is checked first: empty text fails, then trimmed text that
                // Util.checkIdCard rejects fails. Either failure stops before post is touched.
                if (TextUtils.isEmpty(et_name.getText())) {
                    activity.toast("身份证号码不能为空");
                    Util.setEditTextView(et_name, context);
                } else if (!Util.checkIdCard(et_name.getText().toString().trim())) {
                    activity.toast("身份证号码输入不正确");
                    Util.setEditTextView(et_name, context);
                } else {
                    // All post fields are assigned before the photo checks below. A failing photo
                    // check still leaves these values in post.
                    activity.post.cardId = et_name.getText().toString().trim();
                    ArrayList<String> card = new ArrayList<String>();
                    card.add(activity.shenfenzheng_img);
                    activity.post.cardMultiFile1 = card;
                    ArrayList<String> js = new ArrayList<String>();
                    js.add(activity.jiashizheng_img);
                    activity.post.jsMultiFile1 = js;
                    ArrayList<String> run = new ArrayList<String>();
                    run.add(activity.xingshizheng_img);
                    activity.post.runMultiFile1 = run;
                    activity.post.carMultiFile1 = (ArrayList<String>) activity.uploadListImg;// 车辆图片

                    // ID card and driving licence photos are only required for a new user
                    if (activity.user == null || TextUtils.isEmpty(activity.user.sex)) {
                        if (TextUtils.isEmpty(activity.post.cardMultiFile1.get(0))) {
                            activity.toast("身份证照片不能为空");
                            return;
                        } else if (TextUtils.isEmpty(activity.post.jsMultiFile1.get(0))) {
                            activity.toast("驾驶证照片不能为空");
                            return;
                        }
                    }

                    if (TextUtils.isEmpty(activity.post.runMultiFile1.get(0))) {
                        activity.toast("行驶证照片不能为空");
                        return;
                    } else if (activity.uploadListImg == null || activity.uploadListImg.size() < 2) {
                        activity.toast("车辆照片照片必须为2张");
                        return;
                    }
                    ((RegistPersonInfoActivity) context).next();
                }
            }
        });
        // The stored image URLs are read at index 0, so cardImage and jiashiImage must be non-null
        // and non-empty for such a user.
        if (activity.user != null && !TextUtils.isEmpty(activity.user.sex)) {
            ImageLoader.getInstance().displayImage(activity.user.cardImage[0], iv_shenfenzheng_img, Util.imageLoderAppInit());
            iv_shenfenzheng_img.setFocusable(false);
            iv_shenfenzheng_img.setClickable(false);
            iv_shenfenzheng_img.setFocusableInTouchMode(false);
            ImageLoader.getInstance().displayImage(activity.user.jiashiImage[0], iv_jiashizheng_img, Util.imageLoderAppInit());
            iv_jiashizheng_img.setFocusable(false);
            iv_jiashizheng_img.setClickable(false);
            iv_jiashizheng_img.setFocusableInTouchMode(false);
            et_name.setText(activity.user.cardId);
            et_name.setFocusable(false);
        } else {
            ((RegistPersonInfoActivity) context).setImage(2, "", iv_shenfenzheng_img);
            ((RegistPersonInfoActivity) context).setImage(3, "", iv_jiashizheng_img);
        }
        ((RegistPersonInfoActivity) context).setImage(4, "", iv_xingshizheng_img);
        ((RegistPersonInfoActivity) context).setImageList(5, fl_add_pic);
    }

    /**
     * Re-reads shenfenzheng_img from the activity and redraws slot 2. The call order expected is
     * to store the path first, then call this.
     */
    public void setShenFenImg() {
        String imgUrl = ((RegistPersonInfoActivity) context).shenfenzheng_img;
        ((RegistPersonInfoActivity) context).setImage(2, imgUrl, iv_shenfenzheng_img);
    }

    public void setJiaShiImg() {
        String imgUrl = ((RegistPersonInfoActivity) context).jiashizheng_img;
        ((RegistPersonInfoActivity) context).setImage(3, imgUrl, iv_jiashizheng_img);
    }

    public void setXingShiImg() {
        String imgUrl = ((RegistPersonInfoActivity) context).xingshizheng_img;
        ((RegistPersonInfoActivity) context).setImage(4, imgUrl, iv_xingshizheng_img);
    }

    /**
     * The activity rebuilds the vehicle image list into fl_add_pic for slot 5.
     */
    public void setCarImg() {
        ((RegistPersonInfoActivity) context).setImageList(5, fl_add_pic);
    }


}
