/*
 * Splash screen that waits three seconds and then opens either the guide (on first launch) or
 * MainAc. A background thread reads the "isFirst" flag from the "test" preferences, clears it on
 * first run, sleeps, and posts SKIP_GUIDE or SKIP_MAIN to a Handler. The Handler starts the target
 * screen on the main thread and finishes the splash. onCreate also starts the push service when
 * the stored "isTSC" flag is true.
 */
package com.bm.unimpededdriverside;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pushservice.PushManager;
import com.baidu.push.example.Utils;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;

public class WelcomeActivity extends Activity {
	Boolean isFirst;
	public static final int SKIP_GUIDE = 1;
	public static final int SKIP_MAIN = 2;
	SharedPreferences sharedPreferences;
	Thread thread;
	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages are
	 * handled on the main looper where starting activities is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SKIP_GUIDE:// 跳转到引导页
				Intent guideIntent = new Intent(WelcomeActivity.this,
						GuideActivity.class);
				startActivity(guideIntent);
				finish();
				break;
			case SKIP_MAIN:// 跳转到主界面
				// Both branches open MainAc, so the login state does not change where the user
				// lands.
				if (App.getInstance().getLoginUser() != null) {
					Intent intent = new Intent(WelcomeActivity.this, MainAc.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(WelcomeActivity.this, MainAc.class);
					startActivity(intent);
				}
				finish();
				break;
			default:
				break;
			}
		};
	};
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// The flag defaults to true when absent and is written false before navigating, so
				// only the first launch reaches the guide.
				isFirst = sharedPreferences.getBoolean("isFirst", true);
				Message msg = handler.obtainMessage();
				if (isFirst) {// 第一次进入，跳转到引导页

					// 保存第一次运行的状态
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("isFirst", false);
					// commit writes synchronously, which is acceptable here because this runs on
					// the background thread.
					editor.commit();

					msg.what = SKIP_GUIDE;
				} else {// 不是第一次装载，跳转到主界面
					msg.what = SKIP_MAIN;
				}
				// If the sleep is interrupted, no message is sent and the splash stays open.
				Thread.sleep(3000);
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		getResources();
		getPackageName();

		sharedPreferences = getSharedPreferences("test",
				MODE_PRIVATE);

		thread = new Thread(runnable);
		thread.start();
		//开启百度推送服务
		if (SharedPreferencesHelper.getBooleanForTS("isTSC")) {
			PushManager.startWork(getApplicationContext(),
	                0, 
	                Utils.getMetaValue(this, "api_key"));
		}
	}
}
