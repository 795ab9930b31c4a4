/*
 * Shows the installed version on an about screen and lets the user check the server for a newer
 * Android package. A tap on the check button sends a type=Android request through
 * PersonCenterService. The callback stores the returned download address in uploadUrl and compares
 * versions. It then either reports the app is current or opens an update dialog whose handler
 * passes uploadUrl to UpdateUtil. The activity is pushed onto MyActivityManager's stack on
 * creation.
 */
package com.bm.unimpededdriverside.activity.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.dialog.UtilDialog;
import com.bm.unimpededdriverside.entity.VersionCode;
import com.bm.unimpededdriverside.helper.Tools;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.UpdateUtil;

import java.util.HashMap;

public class SetUpAboutActivity extends BaseActivity implements View.OnClickListener {
	private TextView btn_jianchagengxin,tv_cerson;
	/**
	 * Written by the version callback and read later by the dialog handler, so it holds the
	 * address from the most recent response.
	 */
	String uploadUrl = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_setup_about);
		initView();
		setTitleName("关于");
		MyActivityManager.getInstance().pushStack(this);
	}


	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		btn_jianchagengxin=findTextViewById(R.id.btn_jianchagengxin);
		tv_cerson=findTextViewById(R.id.tv_cerson);
		btn_jianchagengxin.setOnClickListener(this);
		// The label is "v" followed by the version name, e.g. "v1.2.0".
		tv_cerson.setText("v"+Tools.getVersionName(context));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jianchagengxin:
			getNewVersion();
			break;

		default:
			break;
		}
	}


	public void getNewVersion(){
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "Android");
		PersonCenterService.getInstance().getLastPackageInfo(map, new ServiceCallback<CommonResult<VersionCode>>() {
			@Override
			public void error(String msg) {
			}

			@Override
			public void done(int what, CommonResult<VersionCode> obj) {
				if(obj.data!=null){
					int way=0;
					uploadUrl=obj.data.androidAddress;

					// A result of zero or less from compareVersion(server version, installed
					// version) shows the up-to-date toast; only a positive result offers the
					// update dialog.
					if (Tools.compareVersion(obj.data.androidVersion, Tools.getVersionName(context)) <= 0) {
						dialogToast("已是最新版本");
					} else {
						String text = "";
						boolean isHideClancle = false;
						// way is 0 here, so the first branch is taken and the dialog keeps its
						// cancel button.
						if (way == 0) {
							text = "有新版本需要更新，是否下载";
							isHideClancle = false;
						} else {
							text = "有新版本需要更新，" + "请点击下载";
							isHideClancle = true;
						}
						UtilDialog.dialogVersion(isHideClancle,context, text,
								"稍后再说", "现在更新", new Handler() {
									@Override
									public void handleMessage(Message msg) {
										int what = msg.what;
										switch (what) {
										// Only message code 101 from the dialog starts the
										// download; any other code falls through and nothing
										// happens.
										case 101:
											download(uploadUrl);
											break;
										default:
											break;
										}
										super.handleMessage(msg);
									}
								});
					}
				}
			}
		});
	}

    public void download(String url){
        UpdateUtil updateUtil = new UpdateUtil(context);
        updateUtil.showDialog(url);
    }
}
