/*
 * Shows the registration terms. It requests them from LoginService.getTerms with type "1" and
 * loads the returned text into a WebView through Util.initViewWebData after undoing some HTML
 * escaping. When no text comes back, the WebView is shrunk to zero size instead.
 */
package com.bm.unimpededdriverside.activity.person.update;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.Util;

import java.util.HashMap;

public class TiaoKuanAc extends BaseActivity {
    private WebView wv;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_tiao_kuan);
        context = this;
        setTitleName("注册服务条款");
        initView();
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }

    private void initView() {
        wv = (WebView) findViewById(R.id.wv);
        getData();
    }

    /**
     * The progress dialog is hidden on both callbacks, so it never stays up after a reply or an
     * error.
     */
    private void getData() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        LoginService.getInstance().getTerms(map, new ServiceCallback<CommonResult<String>>() {
            @Override
            public void error(String msg) {
                toast(msg);
                hideProgressDialog();
            }

            @Override
            public void done(int what, CommonResult<String> obj) {
                // &lt; and &gt; become angle brackets, while &quot;, &amp;nbsp; and &amp;quot are
                // removed. For example, "&lt;p&gt;Terms&lt;/p&gt;" loads as "<p>Terms</p>".
                if (obj.data != null) {
                    Util.initViewWebData(wv, obj.data.replace("&lt;", "<").replace("&gt;", ">")
                            .replace("&quot;", "").replace("&amp;nbsp;", "").replace("&amp;quot", ""));
                } else {
                    // Zero width and height hide the view when the reply has no text, rather than
                    // showing a blank page.
                    wv.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                }
                hideProgressDialog();
            }
        });
    }

}
