/*
 * Polls the login-check endpoint every 3 seconds with the user id and device id, and ends the
 * local session when the returned user has isLogins set. onCreate's what=1 message sets polling
 * and posts the runnable. The runnable re-posts itself before each getData call. onDestroy's
 * what=0 message clears polling, so the next run does not re-post and the loop ends.
 */
package com.bm.unimpededdriverside.server;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.android.pushservice.PushManager;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.User;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.loc.PushService;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.PollingUtils;
import com.bm.unimpededdriverside.util.Util;

import java.util.HashMap;

public class SingleSignOnServer extends Service {

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				polling = true;
				handler.post(runnable);
			} else {
				polling = false;
			}
		};
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		android.os.Message msg = new android.os.Message();
		msg.what = 1;
		handler.sendMessage(msg);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// 停止轮询
		handler.sendEmptyMessage(0);
		super.onDestroy();
	}

	private boolean polling;

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// 定时任务
			if (polling == true) {
				// Rescheduling before the request keeps a steady 3000 ms cadence, however long
				// getData takes.
				handler.postDelayed(this, 3000);
				getData();
			}
		}
	};

	private void getData() {
		// With no logged-in user nothing is sent, but the loop keeps ticking and starts checking
		// again once a user is set.
		if (App.getInstance().getLoginUser() != null) {
			String sid = Util
					.getDeviceId(getApplicationContext());
			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put("userId", App.getInstance().getLoginUser().userId);
			hashMap.put("sheBeiId", sid);
			LoginService.getInstance().loginDD(hashMap, new ServiceCallback<CommonResult<User>>() {

				@Override
				public void error(String msg) {

				}

				@Override
				public void done(int what, CommonResult<User> r) {
					User user = r.data;
					// A true isLogins runs the full logout: broadcast "logout", open the login
					// screen, stop the location polling service and this service, stop push, and
					// clear the stored user and login preferences.
					if (user.isLogins) {
						sendBroadcast(new Intent("logout"));
						Intent startMain = new Intent(
								getApplicationContext(), LoginAc_1.class);
						// An activity started from a service context needs the new-task flag.
						startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(startMain);
						//关闭轮询service
						PollingUtils.stopPollingService(getApplicationContext(),
								PushService.class, "com.bm.unimpededdriverside.loc.PushService");
						SharedPreferencesHelper.saveString("LocationTime", "1990-07-10 11:43:09");
						// Stopping this service leads to onDestroy, whose what=0 message ends the
						// polling loop.
						stopService(new Intent(getApplicationContext(),SingleSignOnServer.class));
						//取消百度push
						PushManager.stopWork(getApplicationContext());
						App.getInstance().setUser(null);
						SharedPreferencesHelper.remove("last");
						SharedPreferencesHelper.saveBoolean("isTSC",false);
						//退出app时保存用户状态(未登录)
						SharedPreferencesHelper.remove("isLogin");
					}
				}
			});
		}
	}
}
