package com.bm.unimpededdriverside.loc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.util.PollingUtils;

/**
 * 接收广播
 *
 * @description
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Only a logged-in user's isTransport of exactly "1" starts polling; no user, null or any other value stops it. Both
     * branches store the same fixed LocationTime value.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断是否开启推送服务
        if (App.getInstance().getLoginUser() != null && "1".equals(App.getInstance().getLoginUser().isTransport)) {
            // Written before polling starts; the interval passed below is 60 * 60 = 3600.
            SharedPreferencesHelper.saveString("LocationTime", "1990-07-10 11:43:09");
            // 开启循环轮询服务
            PollingUtils.startPollingService(context, 60 * 60, PushService.class,
                    "com.bm.unimpededdriverside.loc.PushService");
        } else {
            // 停止服务
            PollingUtils.stopPollingService(context, PushService.class, "com.bm.unimpededdriverside.loc.PushService");
            // 保存推送时间
            SharedPreferencesHelper.saveString("LocationTime", "1990-07-10 11:43:09");
        }
    }
}
