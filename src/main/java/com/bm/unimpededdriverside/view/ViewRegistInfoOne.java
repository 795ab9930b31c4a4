/*
 * Builds the first step of a person-registration form inside a RegistPersonInfoActivity, which it
 * reads and writes directly: its user, person_img, post, toast, setImage and next. Tapping next
 * checks the referee number and card number locally, then sends the referee number through
 * LoginService.YZphone. Only when that call completes does it check the name, copy the form values
 * into activity.post and ask the activity to advance. For a user whose stored sex is non-empty,
 * the photo, name, company, referee and sex controls are filled from activity.user and locked.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.person.RegistPersonInfoActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.SpinnerUtil;
import com.bm.unimpededdriverside.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewRegistInfoOne extends LinearLayout {

    private EditText et_tjr;
    private TextView btn_next;
    private ImageView iv_person_img;
    private EditText et_name;
    private CheckBox cb_sex_man, cb_sex_women;
    private EditText et_ssgs;
    private Spinner spin_yhklb;
    private EditText et_yhkh;
    /**
     * Holds the code that is sent as post.sex. It starts as "n" to match the initially unchecked
     * boxes, so a user who never touches either box submits "n".
     */
    private String sex = "n";

    /**
     * Set only by the spinner listener. It stays "" until a selection arrives, and position 0 also
     * maps to "".
     */
    private String bankCode = "";


    /**
     * The two arrays are index-aligned: spinner position i shows yhkName[i] and sets bankCode to
     * yhkCode[i]. For example, position 4 gives "CCB". Both arrays must keep the same length and
     * order.
     */
    String[] yhkName = {"", "中国工商银行", "中国农业银行", "中国银行", "中国建设银行",
            "中国交通银行", "中国招商银行", "中国兴业银行", "中国民生银行",
            "中国光大银行", "汇丰银行"};

    String[] yhkCode = {"", "ICBC", "ABC", "BC", "CCB",
            "MCM", "CMBC", "CIB", "CMSB",
            "CEB", "HSBC"};

    private Context context;


    @SuppressLint("NewApi")
    public ViewRegistInfoOne(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The cast makes this view usable only inside RegistPersonInfoActivity; any other context
        // throws ClassCastException during construction.
        activity = (RegistPersonInfoActivity) context;
        init();
    }


    public ViewRegistInfoOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        activity = (RegistPersonInfoActivity) context;
        init();
    }

    private RegistPersonInfoActivity activity;

    public ViewRegistInfoOne(Context context) {
        super(context);
        this.context = context;
        activity = (RegistPersonInfoActivity) context;
        init();
    }

    private void init() {
        // Attaching the layout to this view is what lets the findViewById calls in initView find
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.ac_wan_shan_zl_1, this, true);
        initView();
    }

    private void initView() {
        et_tjr = (EditText) findViewById(R.id.et_tjr);
        btn_next = (TextView) findViewById(R.id.btn_next);
        iv_person_img = (ImageView) findViewById(R.id.iv_person_img);
        et_name = (EditText) findViewById(R.id.et_name);
        cb_sex_man = (CheckBox) findViewById(R.id.cb_sex_man);
        cb_sex_women = (CheckBox) findViewById(R.id.cb_sex_women);
        et_ssgs = (EditText) findViewById(R.id.et_ssgs);
        spin_yhklb = (Spinner) findViewById(R.id.spin_yhklb);
        et_yhkh = (EditText) findViewById(R.id.et_yhkh);

        // Checking the man box clears the women box and sets "n". Unchecking it re-checks the
        // women box, so one of the two stays checked.
        cb_sex_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    cb_sex_women.setChecked(false);
                    sex = "n";
                } else {
                    cb_sex_women.setChecked(true);
                    cb_sex_man.setChecked(false);
                    sex = "m";
                }
            }
        });
        // This mirrors the man box: a check sets "m", and an uncheck hands the check back to the
        // man box with "n".
        cb_sex_women.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    cb_sex_man.setChecked(false);
                    sex = "m";
                } else {
                    cb_sex_women.setChecked(false);
                    cb_sex_man.setChecked(true);
                    sex = "n";
                }
            }
        });

        btn_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                yzPhone();
            }
        });
        ((RegistPersonInfoActivity) context).setImage(1, "", iv_person_img);

        // The spinner is created with selection index 0, the empty entry, so no bank is chosen by
        // default.
        SpinnerUtil spinnerUtil = new SpinnerUtil(spin_yhklb, R.layout.spinner_item, yhkName, 0);
        spinnerUtil.showSpinner();
        spin_yhklb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// The position indexes yhkCode directly, which relies on the spinner holding
            	// exactly the yhkName entries.
            	bankCode = yhkCode[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // An already registered user's data is shown read-only
        if (activity.user != null && !TextUtils.isEmpty(activity.user.sex)) {
            ImageLoader.getInstance().displayImage(activity.user.image, iv_person_img, Util.imageLoderAppInit());
            iv_person_img.setFocusable(false);
            iv_person_img.setClickable(false);
            iv_person_img.setFocusableInTouchMode(false);
            et_name.setText(activity.user.userName);
            et_name.setFocusable(false);
            if (!TextUtils.isEmpty(activity.user.company)) {
                et_ssgs.setText(activity.user.company);
            }
            et_ssgs.setFocusable(false);
            et_tjr.setText(activity.user.referees);
            et_tjr.setFocusable(false);
            // Any stored sex other than "n" is shown as the women box. These setChecked calls also
            // fire the listeners above, which sets the sex field to match.
            if (activity.user.sex.equals("n")) {
                cb_sex_man.setChecked(true);
                cb_sex_women.setChecked(false);
            } else {
                cb_sex_man.setChecked(false);
                cb_sex_women.setChecked(true);
            }
            cb_sex_man.setFocusable(false);
            cb_sex_women.setFocusable(false);
            cb_sex_man.setClickable(false);
            cb_sex_man.setFocusableInTouchMode(false);
            cb_sex_women.setClickable(false);
            cb_sex_women.setFocusableInTouchMode(false);
        }
    }

    /**
     * Called after the activity has stored a new person_img, so that image slot 1 shows it.
     */
    public void setImg() {
        String imgUrl = ((RegistPersonInfoActivity) context).person_img;
        ((RegistPersonInfoActivity) context).setImage(1, imgUrl, iv_person_img);
    }


    /**
     * Runs the local checks in order and stops at the first failure, showing a toast and calling
     * Util.setEditTextView on the offending field. The network call is made only when all of them
     * pass.
     */
    private void yzPhone() {
        if (TextUtils.isEmpty(et_tjr.getText())) {
            activity.toast("推荐人手机号码不能为空");
            Util.setEditTextView(et_tjr, context);
            return;
        } else if (et_tjr.getText().toString().trim().equals(App.getInstance().getLoginUser().mobileNumber)) {
            activity.toast("推荐人号码不能为自己的号码");
            Util.setEditTextView(et_tjr, context);
            return;
        } else if (!TextUtils.isEmpty(et_yhkh.getText()) && et_yhkh.getText().length() != 16 && et_yhkh.getText().length() != 19) {
            activity.toast("银行卡号位数不对");
            Util.setEditTextView(et_yhkh, context);
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // The untrimmed referee text is sent here, while post.referees below stores the trimmed
        // text.
        map.put("mobilephone", et_tjr.getText().toString());
        LoginService.getInstance().YZphone(map, new ServiceCallback<CommonResult<String>>() {

            @Override
            public void error(String msg) {
                // A service error only shows its message; nothing is written to post and the step
                // does not advance.
                activity.toast(msg);
            }

            @Override
            public void done(int what, CommonResult<String> obj) {

                // The name checks run only after the service reports done; obj and what are not
                // inspected. A name failure returns before next(), so the step does not advance.
                if (TextUtils.isEmpty(et_name.getText())) {
                    activity.toast("姓名不能为空");
                    Util.setEditTextView(et_name, context);
                    return;
                } else if (!Util.checkNameChese(et_name.getText().toString())) {
                    activity.toast("姓名必须全为中文");
                    Util.setEditTextView(et_name, context);
                    return;
                } else if (et_name.getText().toString().trim().length() < 2 || et_name.getText().toString().trim().length() > 12) {
                    activity.toast("姓名必须在2到12位之间");
                    Util.setEditTextView(et_name, context);
                    return;
                } else {
                    System.out.println("et_name.getText().toString()" + et_name.getText().toString());
                    activity.post.name = et_name.getText().toString();
                    // An empty company field leaves any earlier post.company value in place.
                    if (!TextUtils.isEmpty(et_ssgs.getText())) {
                        activity.post.company = et_ssgs.getText().toString().trim();
                    }
                    // cardNo is written even when empty, and bankCode may still be "" if no bank
                    // was chosen.
                    activity.post.cardNo = et_yhkh.getText().toString().trim();
                    //设置所选银行卡所属银行的代码
                    activity.post.bankCode = bankCode;
                    activity.post.sex = sex;
                    activity.post.referees = et_tjr.getText().toString().trim();
                    ArrayList<String> al = new ArrayList<String>();
                    // The list always has one element, which is whatever person_img holds at this
                    // moment.
                    al.add(activity.person_img);
                    activity.post.topImage1 = al; //个人照片
                }
                ((RegistPersonInfoActivity) context).next();
            }
        });
    }


}
