/*
 * Shows the platform payment agreement text in a WebView. getData shows a progress dialog and asks
 * LoginService.getTerms for terms of type "2". On success it unescapes the returned markup and
 * loads it through Util.initViewWebData; when the data is null, the WebView is shrunk to zero size
 * instead. Both the error path and the success path hide the progress dialog.
 */
package com.bm.unimpededdriverside.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.Util;

import java.util.HashMap;

/**
 * Description： 平台付款协议
 * <p>
 */
public class PlatformPaymentAgreementActivity extends BaseActivity {

    private Context context;
    private WebView wv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        contentView(R.layout.ac_platform_payment_agreement);
        // 上下文
        context = this;

        // 初始化标题
        setTitleName("平台付款协议");

        //物理实例化控件
        initView();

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
        wv = (WebView) findViewById(R.id.wv);
        // The request starts only after wv is found, because the success callback writes into it.
        getData();
    }

    private void getData() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        LoginService.getInstance()
                .getTerms(map, new ServiceCallback<CommonResult<String>>() {
                    @Override
                    public void error(String msg) {
                        // On failure the message is shown as a toast and the WebView keeps no
                        // content.
                        toast(msg);
                        hideProgressDialog();
                    }

                    @Override
                    public void done(int what, CommonResult<String> obj) {
                        if (obj.data != null) {
                            // The text arrives HTML-escaped: "&lt;" and "&gt;" become angle
                            // brackets, so "&lt;p&gt;" turns into "<p>"; "&quot;", "&amp;nbsp;"
                            // and "&amp;quot" are dropped rather than converted.
                            Util.initViewWebData(wv, obj.data
                                    .replace("&lt;", "<").replace("&gt;", ">")
                                    .replace("&quot;", "")
                                    .replace("&amp;nbsp;", "")
                                    .replace("&amp;quot", ""));
                        } else {
                            // With no text, zero width and height collapse the WebView so it takes
                            // up no space on the page.
                            wv.setLayoutParams(new LinearLayout.LayoutParams(0,0));
                        }
                        // Runs after both branches, so the dialog closes whether or not text
                        // arrived.
                        hideProgressDialog();
                    }
                });
    }
}
