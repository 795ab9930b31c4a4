package com.bm.unimpededdriverside.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.Util;

import java.util.HashMap;

/*
 * 注册时申诉条款
 */
public class ShenSuTiaoKuanAc extends BaseActivity {
	private Context context;
	private WebView wv;//详细内容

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
	
	private void initView()
	{
		wv = (WebView) findViewById(R.id.wv);
		getData();
	}

	/**
	 * Terms are requested with type "4". The server text comes HTML-escaped: &lt; and &gt; are
	 * restored, and quote and escaped nbsp entities are removed before loading. The progress
	 * dialog is hidden on both success and error.
	 */
	private void getData() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "4");
		LoginService.getInstance().getTerms(map,
				new ServiceCallback<CommonResult<String>>() {
					@Override
					public void error(String msg) {
						toast(msg);
						hideProgressDialog();
					}

					@Override
					public void done(int what, CommonResult<String> obj) {
						if(obj.data!=null)
						{
							Util.initViewWebData(wv, obj.data.replace(
									"&lt;", "<").replace("&gt;", ">")
									.replace("&quot;", "")
									.replace("&amp;nbsp;", "")
									.replace("&amp;quot", ""));
						}else {
							// With no content the WebView is shrunk to 0×0, so no blank frame is
							// shown.
							wv.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
						}
						hideProgressDialog();
					}
				});
	}
}
