/*
 * Displays a manual-service page and a call button. On creation it fetches text of type "3"
 * through LoginService.getTerms, unescapes it and renders it in a WebView. The button places a
 * call to a fixed number. A progress dialog covers the request and is hidden on both success and
 * error.
 */
package com.bm.unimpededdriverside.activity.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.Util;

import java.util.HashMap;

public class SetUpServiceActivity extends BaseActivity implements View.OnClickListener {
	private TextView btn_tel;
	private WebView wv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_setup_service);
		initView();
		setTitleName("人工服务");
		MyActivityManager.getInstance().pushStack(this);
	}


	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		btn_tel=findTextViewById(R.id.btn_tel);
		btn_tel.setOnClickListener(this);
		wv=(WebView)findViewById(R.id.wv);
        // Runs only after wv is looked up, since the callback writes into it.
        getData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tel:
			// ACTION_CALL dials immediately rather than opening the dialer, which on Android
			// requires the CALL_PHONE permission.
			Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"4000000000"));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void getData() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "3");
		LoginService.getInstance().getTerms(map, new ServiceCallback<CommonResult<String>>() {
			@Override
			public void error(String msg) {
				toast(msg);
				hideProgressDialog();
			}

			@Override
			public void done(int what, CommonResult<String> obj) {
				if(obj.data != null) {
					// Replacements run in order, so "&lt;p&gt;" becomes "<p>". Quote entities are
					// dropped rather than turned into quote characters.
					Util.initViewWebData(wv,obj.data
							.replace("&lt;", "<")
							.replace("&gt;", ">")
							.replace("&quot;", "")
							.replace("&amp;nbsp;", "")
							.replace("&amp;quot", ""));
				}else{
					wv.setLayoutParams(new LinearLayout.LayoutParams(0, 0));// 让WebView不可见，并且占位0
				}
				hideProgressDialog();
			}
		});
	}

}
