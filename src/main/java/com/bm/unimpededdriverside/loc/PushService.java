/*
 * On each start, uploads the most recent known device location for the logged-in user. After a
 * successful upload it records the time under LocationTime in preferences. Each start makes one
 * attempt, and nothing is kept between starts; binding is not supported.
 */
package com.bm.unimpededdriverside.loc;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.post.AppeaPostEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 运输中轮询上传车辆位置(由PollingUtils定时启动)
 */
public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sendLocation();
		// Not sticky: if the process is killed, the service is not restarted on its own, and the
		// next start request runs it again.
		return START_NOT_STICKY;
	}

	/** 取最近一次定位并上传 */
	private void sendLocation() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location location = null;
		for (String provider : lm.getProviders(true)) {
			Location l = lm.getLastKnownLocation(provider);
			// Keeps the newest fix across enabled providers by timestamp; providers with no fix
			// are skipped.
			if (l != null && (location == null || l.getTime() > location.getTime())) {
				location = l;
			}
		}
		// Nothing is sent without a fix or a logged-in user.
		if (location == null || App.getInstance().getLoginUser() == null) {
			return;
		}
		AppeaPostEntity post = new AppeaPostEntity();
		post.userId = App.getInstance().getLoginUser().userId;
		post.latitude = String.valueOf(location.getLatitude());
		post.ongitude = String.valueOf(location.getLongitude());
		OrderCenterService.getInstance().carWuLiuZhuiZong(post, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
			}

			@Override
			public void done(int what, BaseResult obj) {
				// 保存上传时间
				SharedPreferencesHelper.saveString("LocationTime",
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			}
		});
	}
}
