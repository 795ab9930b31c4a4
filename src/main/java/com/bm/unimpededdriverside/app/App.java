/*
 * Application singleton that initialises the image loader once at startup and exposes the
 * logged-in user, push ids and vehicle info; none of these are held in fields, since each getter
 * reads SharedPreferencesHelper again, so every call returns the last saved value.
 */
package com.bm.unimpededdriverside.app;

import android.app.Application;

import com.bm.unimpededdriverside.entity.CarInfoEntity;
import com.bm.unimpededdriverside.entity.User;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {
	private static App instance;
	private DisplayImageOptions listOptions;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else so that helpers calling getInstance work; getInstance
		// returns null before this point.
		instance = this;
		listOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// 图片加载初始化
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(listOptions).build());
	}

	public static App getInstance() {
		return instance;
	}

	/** 登录用户, 保存在 SharedPreferences 的 "user" 中 */
	public User getLoginUser() {
		// Each call parses a new User, so edits to it are kept only if passed to setUser; null
		// means no user is stored.
		return SharedPreferencesHelper.getJSON("user", User.class);
	}

	public void setUser(User user) {
		if (user == null) {
			SharedPreferencesHelper.remove("user");
		} else {
			SharedPreferencesHelper.saveJSON("user", user);
		}
	}

	/** 百度推送绑定的 userId / channelId */
	public String getPushUserId() {
		// Null when nothing has been stored under the key.
		return SharedPreferencesHelper.getString("push_userId");
	}

	public String getChannelId() {
		return SharedPreferencesHelper.getString("push_channelId");
	}

	/** 车辆信息 */
	public CarInfoEntity getCarMessage() {
		return SharedPreferencesHelper.getJSON("carMessage", CarInfoEntity.class);
	}

	public void setCarMessage(CarInfoEntity carMessage) {
		SharedPreferencesHelper.saveJSON("carMessage", carMessage);
	}

	public DisplayImageOptions getListViewDisplayImageOptions() {
		return listOptions;
	}
}
