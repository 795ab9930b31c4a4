/*
 * Logs a driver in with phone number and password, and links to registration and password
 * recovery. doLogin validates the fields, saves or clears remembered credentials, then calls
 * LoginService.login; a successful reply is stored in App and SharedPreferences. Users whose
 * perfect flag is "1" go through getData, which loads car info, opens MainAc and then calls
 * getUserInfo to update the stored isTransport value and start or stop PushService polling; others
 * go straight to MainAc. The progress dialog shown at login stays up across this chain until a
 * callback hides it.
 */
package com.bm.unimpededdriverside.activity.person.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.CarInfoEntity;
import com.bm.unimpededdriverside.entity.User;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.loc.PushService;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.DESUtils;
import com.bm.unimpededdriverside.util.PollingUtils;
import com.bm.unimpededdriverside.util.Util;

import java.util.HashMap;

/**
 * 登录
 *
 */
public class LoginAc_1 extends BaseActivity implements View.OnClickListener {
    private TextView btn_login;
    private TextView btn_goto_regist;
    private TextView btn_findpwd;
    private EditText et_phone;
    private EditText et_pwd;
    private CheckBox cb_remenber_pwd;
    private LinearLayout ll_choose_remenber_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_login_1);
        initView();
        setTitleName("登录");
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    /**
     * setUserName runs last, after the views it fills have been found.
     */
    private void initView() {
        btn_login = findTextViewById(R.id.btn_login);
        btn_goto_regist = findTextViewById(R.id.btn_goto_regist);
        btn_findpwd = findTextViewById(R.id.btn_findpwd);
        cb_remenber_pwd = (CheckBox) findViewById(R.id.cb_remenber_pwd);
        ll_choose_remenber_pwd = findLinearLayoutById(R.id.ll_choose_remenber_pwd);
        et_phone = findEditTextById(R.id.et_phone);
        et_pwd = findEditTextById(R.id.et_pwd);
        btn_login.setOnClickListener(this);
        btn_goto_regist.setOnClickListener(this);
        btn_findpwd.setOnClickListener(this);
        ll_choose_remenber_pwd.setOnClickListener(this);
        setUserName();
    }

    @Override
    public void onClick(View v) {
        // One Intent is made per click, and only the registration and recovery branches use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Tapping the whole row toggles the check box, so the box need not be hit directly.
            case R.id.ll_choose_remenber_pwd:
                if (cb_remenber_pwd.isChecked()) {
                    cb_remenber_pwd.setChecked(false);
                } else {
                    cb_remenber_pwd.setChecked(true);
                }
                break;
            case R.id.btn_goto_regist:
                intent.setClass(context, RegisterAc_1.class);
                startActivity(intent);
                break;
            case R.id.btn_findpwd:
                intent.setClass(context, ForgetPwdAc_1.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                doLogin();
                break;

            default:
                break;
        }
    }

    private void doLogin() {
        // Only emptiness is checked here; the phone format is not validated before the request.
        if (et_phone.getText().length() == 0) {
            dialogToast("请输入手机号!");
            return;
        }
        if (et_pwd.getText().length() == 0) {
            dialogToast("请输入密码!");
            return;
        }
        // Credentials are saved, trimmed, when remember is checked and removed otherwise; this
        // happens before the request is sent, so the stored values change even if the login then
        // fails.
        if (!cb_remenber_pwd.isChecked()) {
            if (SharedPreferencesHelper.contain("UserName")) {
                SharedPreferencesHelper.remove("UserName");
            }
            if (SharedPreferencesHelper.contain("PassWord")) {
                SharedPreferencesHelper.remove("PassWord");
            }
        } else {
            SharedPreferencesHelper.saveString("UserName", et_phone.getText().toString().trim());
            SharedPreferencesHelper.saveString("PassWord", et_pwd.getText().toString().trim());
        }
        showProgressDialog("正在登陆...");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobileNumber", et_phone.getText().toString());
        // The raw field text is sent, not the trimmed value saved above, and the password is
        // encoded with DESUtils.encode.
        map.put("password", DESUtils.encode(et_pwd.getText().toString(), ""));
        map.put("userType","2");
        map.put("sheBeiId", Util.getDeviceId(context));
        System.out.println(App.getInstance().getChannelId() + "-----------------------" + App.getInstance().getPushUserId());
        // Push identifiers are sent only when both the push user id and channel id are non-empty;
        // if either is missing, none of the three push keys is added.
        if (!TextUtils.isEmpty(App.getInstance().getPushUserId()) && !TextUtils.isEmpty(App.getInstance().getChannelId())) {
            map.put("userId", App.getInstance().getPushUserId());
            map.put("channelId", App.getInstance().getChannelId());
            map.put("deviceType", "3");
        }
        LoginService.getInstance().login(map, new ServiceCallback<CommonResult<User>>() {

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }

            @Override
            public void done(int what, CommonResult<User> obj) {
                // A reply with no data counts as failure even though done was called.
                if (obj != null && obj.data != null) {
                    App.getInstance().setUser(obj.data);
                    System.out.println(App.getInstance().getLoginUser().userId + "");
                    SharedPreferencesHelper.saveBoolean("isLogin", true);
                    SharedPreferencesHelper.saveJSON("last", obj.data);
                    // The perfect flag decides the path: "1" records isWanShan as true and keeps
                    // the dialog up while getData runs; any other value records false and opens
                    // MainAc at once.
                    if ("1".equals(App.getInstance().getLoginUser().perfect)) {
                        SharedPreferencesHelper.saveBoolean("isWanShan", true);
                        getData();
                    } else {
                        SharedPreferencesHelper.saveBoolean("isWanShan", false);
                        hideProgressDialog();
                        Intent intent = new Intent(context, MainAc.class);
                        startActivity(intent);
                        finish();
                        toast(App.getInstance().getLoginUser().userName + "用户已经登录");
                    }
                } else {
                    dialogToast("登陆失败, 请重试!");
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Refreshes the stored isTransport flag and then starts or stops location polling; it is
     * called from getData after MainAc has been started.
     */
    private void getUserInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        // userId is left out of the request when the logged-in user has none.
        if (!TextUtils.isEmpty(App.getInstance().getLoginUser().userId)) {
            map.put("userId", App.getInstance().getLoginUser().userId);
        }
        PersonCenterService.getInstance().getPersonMessage(map, new ServiceCallback<CommonResult<User>>() {

            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void done(int what, CommonResult<User> obj) {
                if (obj.data != null) {
                    if (!TextUtils.isEmpty(obj.data.isTransport)) {
                        // Only the isTransport field of the JSON stored under "user" is replaced;
                        // the rest is kept as saved.
                        User user = SharedPreferencesHelper.getJSON("user", User.class);
                        user.isTransport = obj.data.isTransport;
                        SharedPreferencesHelper.saveJSON("user", user);
                    }
                    if (SharedPreferencesHelper.getBoolean("isLogin")) {
                        Intent intent = new Intent();
                        intent.setClass(context, PushService.class);
                        hideProgressDialog();
                        // The branch reads isTransport from the user held by App, not from the
                        // reply just received. For "1" it starts PushService polling with 60 * 60
                        // = 3600 as the interval argument; otherwise it stops that polling. Both
                        // paths reset the stored LocationTime value.
                        if ("1".equals(App.getInstance().getLoginUser().isTransport)) {
                            SharedPreferencesHelper.saveString("LocationTime", "1990-07-10 11:43:09");
                            PollingUtils.startPollingService(context, 60 * 60,
                                    PushService.class, "com.bm.unimpededdriverside.loc.PushService");
                        } else {
                            PollingUtils.stopPollingService(context,
                                    PushService.class, "com.bm.unimpededdriverside.loc.PushService");
                            SharedPreferencesHelper.saveString("LocationTime", "1990-07-10 11:43:09");
                        }

                    }
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Loads car info for the logged-in user; the reply is stored in App only when its data is
        // present, and MainAc opens either way.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getLoginUser().userId);
        OrderCenterService.getInstance().getCarInfo(map, new ServiceCallback<CommonResult<CarInfoEntity>>() {

            @Override
            public void error(String msg) {
                hideProgressDialog();
                toast(msg);
            }

            @Override
            public void done(int what, CommonResult<CarInfoEntity> obj) {
                if (obj.data != null) {
                    App.getInstance().setCarMessage(obj.data);
                }
                Intent intent = new Intent(context, MainAc.class);
                startActivity(intent);
                finish();
                toast(App.getInstance().getLoginUser().userName + "用户已经登录");
                // The user-info request is sent after MainAc starts; on this path its callback is
                // where the dialog from doLogin is hidden.
                getUserInfo();
            }
        });
    }

    /**
     * A non-null stored UserName restores both fields, taking the password from PassWord, and
     * checks remember; otherwise both fields are cleared and the box keeps its layout state.
     */
    private void setUserName() {

        if (SharedPreferencesHelper.getString("UserName") != null) {
            et_phone.setText(SharedPreferencesHelper.getString("UserName"));
            et_pwd.setText(SharedPreferencesHelper.getString("PassWord"));
            cb_remenber_pwd.setChecked(true);
        } else {
            et_phone.setText("");
            et_pwd.setText("");
        }
    }
}
