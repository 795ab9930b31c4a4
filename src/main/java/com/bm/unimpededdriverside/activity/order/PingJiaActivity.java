/*
 * Lets the driver rate a cargo owner on two five-star scales, add an optional text remark and
 * submit the rating for an order. onCreate reads tag, flag, the owner's id and a serialized order
 * entity from the intent; initView wires the star images and fills the route and publish date from
 * that entity. Each scale keeps its score in an int field starting at 5, and a click on any star
 * in a row sets that score and stretches a yellow bar over the gray one in proportion. sendData
 * packs the scores, remark, order and logged-in reviewer into a post entity; on success, flag and
 * Constant.isNotNewVersion decide which activity stays on the managed stack and which screen opens
 * next.
 */
package com.bm.unimpededdriverside.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.person.PersonDealActivity;
import com.bm.unimpededdriverside.activity.person.update.NewHistoryOrderAc;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.post.AppeaPostEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.Constant;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.Util;

import java.text.ParseException;

/**
 * 货车评价
 */
public class PingJiaActivity extends BaseActivity {
    private XuanZeShenSuDingDanEntity post;
    private EditText et_pj;
    /**
     * Score of the first row, 1 to 5, sent as attitude; stays 5 when no star in that row is
     * clicked.
     */
    private int tdNum = 5;
    /**
     * Score of the second row, 1 to 5, sent as sincerity; stays 5 when no star in that row is
     * clicked.
     */
    private int whlNum = 5;
    /**
     * Only "1" shows ll_gou; any other value, null included, hides it.
     */
    private String tag;
    /**
     * Read only after a successful submit: "1", "2" or anything else picks the navigation branch.
     */
    private String flag;
    /**
     * Sent as usersId, the id of the user being rated.
     */
    private String goodsNameId;
    private TextView btn_next;
    private TextView tv_address;
    private TextView tv_date;
    private ImageView iv_gray_td_1;
    private ImageView iv_gray_td_2;
    private ImageView iv_gray_td_3;
    private ImageView iv_gray_td_4;
    private ImageView iv_gray_td_5;
    private ImageView iv_td_1;
    private ImageView iv_td_2;
    private ImageView iv_td_3;
    private ImageView iv_td_4;
    private ImageView iv_td_5;
    /**
     * Full-width gray row of the first scale; its measured width is the 100% reference for the
     * yellow bar above it.
     */
    private LinearLayout ll_td_stars_gray;
    /**
     * Yellow row whose width startsLength cuts to the chosen fraction, so only that many yellow
     * stars show.
     */
    private LinearLayout ll_td_stars_yellow;
    private LinearLayout ll_gou;
    private ImageView iv_gray_whl_1;
    private ImageView iv_gray_whl_2;
    private ImageView iv_gray_whl_3;
    private ImageView iv_gray_whl_4;
    private ImageView iv_gray_whl_5;
    private ImageView iv_whl_1;
    private ImageView iv_whl_2;
    private ImageView iv_whl_3;
    private ImageView iv_whl_4;
    private ImageView iv_whl_5;
    private LinearLayout ll_whl_stars_gray;
    private LinearLayout ll_whl_stars_yellow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_pingjia);
        context = this;
        setTitleName("评价");
        tag = getIntent().getStringExtra("tag");
        flag = getIntent().getStringExtra("flag");
        goodsNameId = getIntent().getStringExtra("goodsNameId");
        post = (XuanZeShenSuDingDanEntity) getIntent().getSerializableExtra("post");
        initView();
        // Runs after initView, which has already assigned ll_gou; called earlier, ll_gou would
        // still be null.
        if ("1".equals(tag)) {
            ll_gou.setVisibility(View.VISIBLE);
        } else {
            ll_gou.setVisibility(View.GONE);
        }
        MyActivityManager.getInstance();
        MyActivityManager.pushStack(PingJiaActivity.this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        tv_address = findTextViewById(R.id.tv_address);
        btn_next = findTextViewById(R.id.btn_next);
        tv_date = findTextViewById(R.id.tv_date);
        et_pj = findEditTextById(R.id.et_pj);
        ll_td_stars_gray = findLinearLayoutById(R.id.ll_td_stars_gray);
        ll_gou = findLinearLayoutById(R.id.ll_gou);
        ll_td_stars_yellow = findLinearLayoutById(R.id.ll_td_stars_yellow);

        iv_gray_td_1 = findImageViewById(R.id.iv_gray_td_1);
        iv_gray_td_2 = findImageViewById(R.id.iv_gray_td_2);
        iv_gray_td_3 = findImageViewById(R.id.iv_gray_td_3);
        iv_gray_td_4 = findImageViewById(R.id.iv_gray_td_4);
        iv_gray_td_5 = findImageViewById(R.id.iv_gray_td_5);

        iv_td_1 = findImageViewById(R.id.iv_td_1);
        iv_td_2 = findImageViewById(R.id.iv_td_2);
        iv_td_3 = findImageViewById(R.id.iv_td_3);
        iv_td_4 = findImageViewById(R.id.iv_td_4);
        iv_td_5 = findImageViewById(R.id.iv_td_5);

        ll_whl_stars_gray = findLinearLayoutById(R.id.ll_whl_stars_gray);
        ll_whl_stars_yellow = findLinearLayoutById(R.id.ll_whl_stars_yellow);

        iv_gray_whl_1 = findImageViewById(R.id.iv_gray_whl_1);
        iv_gray_whl_2 = findImageViewById(R.id.iv_gray_whl_2);
        iv_gray_whl_3 = findImageViewById(R.id.iv_gray_whl_3);
        iv_gray_whl_4 = findImageViewById(R.id.iv_gray_whl_4);
        iv_gray_whl_5 = findImageViewById(R.id.iv_gray_whl_5);

        iv_whl_1 = findImageViewById(R.id.iv_whl_1);
        iv_whl_2 = findImageViewById(R.id.iv_whl_2);
        iv_whl_3 = findImageViewById(R.id.iv_whl_3);
        iv_whl_4 = findImageViewById(R.id.iv_whl_4);
        iv_whl_5 = findImageViewById(R.id.iv_whl_5);

        // The gray and yellow star at each position share one listener and one case, so tapping
        // either star n gives score n whether the row is filled there or not.
        iv_gray_td_1.setOnClickListener(tdStarListener);
        iv_gray_td_2.setOnClickListener(tdStarListener);
        iv_gray_td_3.setOnClickListener(tdStarListener);
        iv_gray_td_4.setOnClickListener(tdStarListener);
        iv_gray_td_5.setOnClickListener(tdStarListener);

        iv_td_1.setOnClickListener(tdStarListener);
        iv_td_2.setOnClickListener(tdStarListener);
        iv_td_3.setOnClickListener(tdStarListener);
        iv_td_4.setOnClickListener(tdStarListener);
        iv_td_5.setOnClickListener(tdStarListener);

        iv_gray_whl_1.setOnClickListener(whlStarListener);
        iv_gray_whl_2.setOnClickListener(whlStarListener);
        iv_gray_whl_3.setOnClickListener(whlStarListener);
        iv_gray_whl_4.setOnClickListener(whlStarListener);
        iv_gray_whl_5.setOnClickListener(whlStarListener);

        iv_whl_1.setOnClickListener(whlStarListener);
        iv_whl_2.setOnClickListener(whlStarListener);
        iv_whl_3.setOnClickListener(whlStarListener);
        iv_whl_4.setOnClickListener(whlStarListener);
        iv_whl_5.setOnClickListener(whlStarListener);

        if (post != null) {
            // Province codes take priority; names are used only when the begin code is empty, and
            // if both are empty the address keeps its layout text.
            if (!TextUtils.isEmpty(post.beginProvinceCode)) {
                tv_address.setText(post.beginProvinceCode + "至" + post.endProvinceCode);
            } else if (!TextUtils.isEmpty(post.beginProvinceName)) {
                tv_address.setText(post.beginProvinceName + "至" + post.endProvinceName);
            }
            try {
                // Reformats a yyyyMMddHHmmss createDate to its yyyy.MM.dd day followed by 发布; on a
                // ParseException the date keeps its layout text and the screen goes on.
                tv_date.setText(Util.toString(post.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "发布");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sendData();
            }
        });
    }

    // 按星级数设置黄色星条宽度
    private void startsLength(LinearLayout ll_stars_gray, LinearLayout ll_stars_yellow, int starNum) {
        // Read at click time, after layout, when the gray row has a measured width.
        int totalWidth = ll_stars_gray.getMeasuredWidth();
        // The cast holds only while the yellow row sits inside a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ll_stars_yellow.getLayoutParams();
        // Multiplies before dividing so int math keeps the fraction: a 500 px gray row with 3
        // stars gives 500 * 3 / 5 = 300 px, whereas 3 / 5 first would be 0.
        lp.width = totalWidth * starNum / 5;
        ll_stars_yellow.setLayoutParams(lp);
    }

    View.OnClickListener tdStarListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An id outside the ten first-row stars matches no case and leaves tdNum unchanged.
            switch (v.getId()) {
                case R.id.iv_gray_td_1:
                case R.id.iv_td_1:
                    tdNum = 1;
                    startsLength(ll_td_stars_gray, ll_td_stars_yellow, tdNum);
                    break;
                case R.id.iv_gray_td_2:
                case R.id.iv_td_2:
                    tdNum = 2;
                    startsLength(ll_td_stars_gray, ll_td_stars_yellow, tdNum);
                    break;
                case R.id.iv_gray_td_3:
                case R.id.iv_td_3:
                    tdNum = 3;
                    startsLength(ll_td_stars_gray, ll_td_stars_yellow, tdNum);
                    break;
                case R.id.iv_gray_td_4:
                case R.id.iv_td_4:
                    tdNum = 4;
                    startsLength(ll_td_stars_gray, ll_td_stars_yellow, tdNum);
                    break;
                case R.id.iv_gray_td_5:
                case R.id.iv_td_5:
                    tdNum = 5;
                    startsLength(ll_td_stars_gray, ll_td_stars_yellow, tdNum);
                    break;
            }
        }
    };

    View.OnClickListener whlStarListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same mapping as tdStarListener, for the second row and whlNum.
            switch (v.getId()) {
                case R.id.iv_gray_whl_1:
                case R.id.iv_whl_1:
                    whlNum = 1;
                    startsLength(ll_whl_stars_gray, ll_whl_stars_yellow, whlNum);
                    break;
                case R.id.iv_gray_whl_2:
                case R.id.iv_whl_2:
                    whlNum = 2;
                    startsLength(ll_whl_stars_gray, ll_whl_stars_yellow, whlNum);
                    break;
                case R.id.iv_gray_whl_3:
                case R.id.iv_whl_3:
                    whlNum = 3;
                    startsLength(ll_whl_stars_gray, ll_whl_stars_yellow, whlNum);
                    break;
                case R.id.iv_gray_whl_4:
                case R.id.iv_whl_4:
                    whlNum = 4;
                    startsLength(ll_whl_stars_gray, ll_whl_stars_yellow, whlNum);
                    break;
                case R.id.iv_gray_whl_5:
                case R.id.iv_whl_5:
                    whlNum = 5;
                    startsLength(ll_whl_stars_gray, ll_whl_stars_yellow, whlNum);
                    break;
            }
        }
    };

    private void sendData() {
        AppeaPostEntity ent = new AppeaPostEntity();
        ent.usersId = goodsNameId;
        // The order id comes from the entity passed in the intent, not from goodsNameId.
        ent.ordersId = post.ordersId;
        ent.usersType = "2";
        // Reviewer id and name are the logged-in user's, so the rating is filed under the current
        // driver.
        ent.reviewId = App.getInstance().getLoginUser().userId;
        ent.reviewName = App.getInstance().getLoginUser().userName;
        // Scores go out as strings, so a 4-star rating becomes "4".
        ent.attitude = tdNum + "";// 货主态度
        ent.sincerity = whlNum + "";// 货主诚信
        // Remark stays unset when the box is empty, so no empty string is sent.
        if (!TextUtils.isEmpty(et_pj.getText())) {
            ent.remark = et_pj.getText().toString();
        }
        // 添加评价
        OrderCenterService.getInstance().sendPingJia(ent, new ServiceCallback<BaseResult>() {
            @Override
            public void error(String msg) {
                // On failure the rating screen stays open with the message shown, so the user can
                // submit again.
                hideProgressDialog();
                toast(msg);
            }

            @Override
            public void done(int what, BaseResult obj) {
                // For flag "1", isNotNewVersion keeps YiFinishActivity on the stack and opens it;
                // otherwise it keeps DetailsOfCompletedOrdersActivity and opens NewHistoryOrderAc.
                if ("1".equals(flag)) {
                    if (Constant.isNotNewVersion) {
                        MyActivityManager.popAllActivityExceptOne(YiFinishActivity.class);
                        Intent it = new Intent();
                        it.setClass(context, YiFinishActivity.class);
                        startActivity(it);
                    } else {
                        MyActivityManager.popAllActivityExceptOne(DetailsOfCompletedOrdersActivity.class);
                        Intent it = new Intent();
                        it.setClass(context, NewHistoryOrderAc.class);
                        startActivity(it);
                    }
                } else if ("2".equals(flag)) {
                    if (Constant.isNotNewVersion) {
                        MyActivityManager.popAllActivityExceptOne(DaiQiangDanActivity.class);
                        Intent it = new Intent();
                        it.setClass(context, YiFinishActivity.class);
                        startActivity(it);
                    } else {
                        MyActivityManager.popAllActivityExceptOne(ConfirmDeliveryDetailsActivity.class);
                        Intent it = new Intent();
                        it.setClass(context, MainAc.class);
                        it.putExtra("tag", "3");
                        startActivity(it);
                    }
                } else if (Constant.isNotNewVersion) {
                    MyActivityManager.popAllActivityExceptOne(DaiQiangDanActivity.class);
                    Intent it = new Intent();
                    it.setClass(context, YiFinishActivity.class);
                    startActivity(it);
                } else {
                    MyActivityManager.popAllActivityExceptOne(DetailsOfCompletedOrdersActivity.class);
                    Intent it = new Intent();
                    it.setClass(context, PersonDealActivity.class);
                    startActivity(it);
                }
                // Runs only after the chosen screen has been started.
                hideProgressDialog();
            }
        });
    }


}
