/*
 * Lets the logged-in driver file an appeal against an order, with a reason and up to three photos,
 * and sends it through OrderCenterService. The order comes from one of two places: the launching
 * intent (tag "1" with a serialized entity under "post"), or XuanZeShenSuDingDanActivity, which is
 * started for a result and answers with result code 20. Both paths set ordersId and fill the same
 * summary views, and appea() will not submit while ordersId is empty. A tapped image records its
 * slot in photoSlot, and onPhotoTaked stores the returned path in first, two or thrid. After a
 * successful upload the screen opens SuccessfulAppealActivity and closes itself.
 */
package com.bm.unimpededdriverside.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseCaptureActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.dialog.ThreeButtonDialog;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.http.ProgressMultiPartEntity.ProgressListener;
import com.bm.unimpededdriverside.post.AppeaPostEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ShenSuActivity extends BaseCaptureActivity implements OnClickListener {

    private TextView tv_xzssdd;
    private EditText et_shensu_content;

    private EditText et_shensuren;
    private EditText et_lxfs;

    private ImageView iv_first;
    private ImageView iv_two;
    private ImageView iv_thrid;

    private TextView tv_address;
    private TextView tv_fbsj;
    private TextView tv_qdr;
    private TextView tv_bqsj;
    private TextView tv_xyb;

    /**
     * The camera/gallery chooser is shared by all three image slots and does not know which one it
     * serves; photoSlot carries that.
     */
    private ThreeButtonDialog threeButtonDialog;
    /**
     * Rebuilt from the three path fields on every submit, so it never carries paths over from an
     * earlier attempt.
     */
    private List<String> uploadListImg = new ArrayList<>();
    private String first;
    private String two;
    private String thrid;

    private Context context;

    private LinearLayout ll_xsssdd;
    private String tag;
    /**
     * Stays 0 until an image is tapped. onPhotoTaked ignores any value other than 1, 2 or 3, so a
     * photo arriving with slot 0 is dropped.
     */
    private int photoSlot = 0;

    /**
     * Set only when the intent carries tag "1". initView reads it to prefill the order, and it
     * stays null on the other path.
     */
    public XuanZeShenSuDingDanEntity post;

    /**
     * An empty value means no order has been chosen yet. appea() checks it before anything is
     * sent.
     */
    private String ordersId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_shen_su);
        context = this;
        tag = getIntent().getStringExtra("tag");
        setTitleName("申诉");
        // post must be read before initView(), because initView copies its fields into the views
        // and into ordersId.
        if ("1".equals(tag)) {
            post = (XuanZeShenSuDingDanEntity) getIntent().getSerializableExtra("post");
        }
        initView();
        // With tag "1" the order is fixed, so the "choose order" entry is hidden and the summary
        // is shown. Otherwise the entry is shown and the summary stays hidden until a selection
        // comes back.
        if ("1".equals(tag)) {
            tv_xzssdd.setVisibility(View.GONE);
            ll_xsssdd.setVisibility(View.VISIBLE);
        } else {
            tv_xzssdd.setVisibility(View.VISIBLE);
            ll_xsssdd.setVisibility(View.GONE);
        }
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        tv_xzssdd = findTextViewById(R.id.tv_xzssdd);
        tv_address = findTextViewById(R.id.tv_address);
        tv_fbsj = findTextViewById(R.id.tv_fbsj);
        tv_qdr = findTextViewById(R.id.tv_qdr);
        tv_bqsj = findTextViewById(R.id.tv_bqsj);
        tv_xyb = findTextViewById(R.id.tv_xyb);

        ll_xsssdd = findLinearLayoutById(R.id.ll_xsssdd);

        iv_first = findImageViewById(R.id.iv_first);
        iv_two = findImageViewById(R.id.iv_two);
        iv_thrid = findImageViewById(R.id.iv_thrid);

        et_shensuren = findEditTextById(R.id.et_shensuren);
        et_lxfs = findEditTextById(R.id.et_lxfs);
        et_shensu_content = findEditTextById(R.id.et_shensu_content);

        tv_xzssdd.setOnClickListener(this);
        tv_xyb.setOnClickListener(this);

        iv_first.setOnClickListener(this);
        iv_two.setOnClickListener(this);
        iv_thrid.setOnClickListener(this);

        // The appellant name and contact number default to the logged-in user and can still be
        // edited.
        et_shensuren.setText(App.getInstance().getLoginUser().userName);
        et_lxfs.setText(App.getInstance().getLoginUser().mobileNumber);
        if (post != null) {
            ordersId = post.ordersId;
            // The route is shown as start code + "至" + end code.
            tv_address.setText(post.beginProvinceCode + "至" + post.endProvinceCode);
            try {
                // Both timestamps are parsed as yyyyMMddHHmmss and shown as yyyy.MM.dd. If the
                // first parse throws, the respondent line and the second date are left unset as
                // well.
                tv_fbsj.setText(Util.toString(post.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "发布");
                tv_qdr.setText("被申诉人: " + post.carName);
                tv_bqsj.setText(Util.toString(post.lastUpdateDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "被抢");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Button one calls takePhoto and button two calls pickPhoto; both results come back
        // through onPhotoTaked.
        threeButtonDialog = new ThreeButtonDialog(this).setFirstButtonText("拍照")
                .setBtn1Listener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        takePhoto();
                    }
                }).setSecondButtonText("相册").setBtn2Listener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        pickPhoto();
                    }
                }).autoHide();
    }

    @Override
    protected void onPhotoTaked(String photoPath) {
        // Each branch keeps the path in its own field and previews the local file through
        // ImageLoader, replacing any earlier photo in that slot.
        if (1 == photoSlot) {
            first = photoPath;
            ImageLoader.getInstance().displayImage("file://" + first, iv_first, Util.imageLoderAppInit());
        }
        if (2 == photoSlot) {
            two = photoPath;
            ImageLoader.getInstance().displayImage("file://" + two, iv_two, Util.imageLoderAppInit());
        }
        if (3 == photoSlot) {
            thrid = photoPath;
            ImageLoader.getInstance().displayImage("file://" + thrid, iv_thrid, Util.imageLoderAppInit());
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();

        switch (v.getId()) {

        // The submit button.
        case R.id.tv_xyb:
            appea();
            break;
        case R.id.tv_xzssdd:
            intent.setClass(context, XuanZeShenSuDingDanActivity.class);
            // Request code 100 is not checked in onActivityResult; only result code 20 from the
            // chooser matters.
            startActivityForResult(intent, 100);
            break;

        case R.id.iv_first:
            threeButtonDialog.show();
            // The slot is stored right after show(). That is early enough, because the chosen
            // photo only arrives later through onPhotoTaked.
            photoSlot = 1;
            break;

        case R.id.iv_two:
            threeButtonDialog.show();
            photoSlot = 2;
            break;

        case R.id.iv_thrid:
            threeButtonDialog.show();
            photoSlot = 3;
            break;

        default:
            break;
        }
    }

    /**
     * Checks name, contact and reason in that order and stops at the first empty one with a toast.
     * The order check comes last, so with every field filled but no order chosen the user sees
     * "请选择订单".
     */
    private void appea() {
        if (TextUtils.isEmpty(et_shensuren.getText())) {
            toast("申诉人不能为空");
        } else if (TextUtils.isEmpty(et_lxfs.getText())) {
            toast("联系方式不能为空");
        } else if (TextUtils.isEmpty(et_shensu_content.getText())) {
            toast("申诉原因不能为空");
        } else if (!TextUtils.isEmpty(ordersId)) {
            showProgressDialog("提交中...");

            AppeaPostEntity post = new AppeaPostEntity();

            post.usersId = App.getInstance().getLoginUser().userId;
            post.name = et_shensuren.getText().toString();
            post.phone = et_lxfs.getText().toString();
            post.cause = et_shensu_content.getText().toString();
            post.ordersId = ordersId;

            // Files are collected as two, first, thrid, skipping empty paths. For example, with
            // only slots 1 and 3 filled the list is [first, thrid].
            uploadListImg.clear();
            if (!TextUtils.isEmpty(two)) {
                uploadListImg.add(two);
            }
            if (!TextUtils.isEmpty(first)) {
                uploadListImg.add(first);
            }
            if (!TextUtils.isEmpty(thrid)) {
                uploadListImg.add(thrid);
            }

            List<File> files = new ArrayList<>();
            for (int i = 0; i < uploadListImg.size(); i++) {
                File f = new File(uploadListImg.get(i));
                files.add(f);
            }

            // Both callbacks close the progress dialog, but only done() leaves the screen, so
            // after an error the form keeps its input for another try.
            OrderCenterService.getInstance().appear(post, files, new ServiceCallback<BaseResult>() {

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    toast(msg);
                }

                @Override
                public void done(int what, BaseResult obj) {
                    hideProgressDialog();

                    Intent intent = new Intent();
                    intent.setClass(context, SuccessfulAppealActivity.class);
                    startActivity(intent);
                    finish();
                }

            }, new ProgressListener() {

                // total() sets this, and transferred() turns the byte count into a floored
                // percentage; for example, 512 of 2048 bytes gives "25.0%".
                long total = 0;// 总大小

                @Override
                public void transferred(long num) {
                    String pd = Math.floor(num / (double) total * 100) + "%";
                    postShowProgressDialog("上传进度:" + pd);
                }

                @Override
                public void total(long num) {
                    total = num;

                }

            });
        } else {
            toast("请选择订单");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {

        if (mIntent != null && mIntent.getSerializableExtra("xuanZeShenSuDingDanEntity") != null) {
            XuanZeShenSuDingDanEntity xuanZeShenSuDingDanEntity = (XuanZeShenSuDingDanEntity) mIntent.getSerializableExtra("xuanZeShenSuDingDanEntity");
            // 20 is the code the chooser sets when a row is tapped. Any earlier selection is
            // replaced: ordersId and the summary are overwritten and the summary is made visible.
            if (resultCode == 20 && xuanZeShenSuDingDanEntity != null) {
                ll_xsssdd.setVisibility(View.VISIBLE);
                ordersId = xuanZeShenSuDingDanEntity.ordersId;
                tv_address.setText(xuanZeShenSuDingDanEntity.beginProvinceCode + "至" + xuanZeShenSuDingDanEntity.endProvinceCode);
                try {
                    tv_fbsj.setText(Util.toString(xuanZeShenSuDingDanEntity.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "发布");
                    tv_qdr.setText("抢单人: " + xuanZeShenSuDingDanEntity.carName);
                    tv_bqsj.setText(Util.toString(xuanZeShenSuDingDanEntity.lastUpdateDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "被抢");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, mIntent);
    }

}
