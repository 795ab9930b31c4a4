/*
 * Shows a fixed short toast through the application context, so no activity is needed.
 */
package com.bm.unimpededdriverside.util;

import android.widget.Toast;

import com.bm.unimpededdriverside.app.App;

public class TestToastUtil {

    public static void toast(){
        Toast.makeText(App.getInstance().getApplicationContext(), "等待处理，监听已加",Toast.LENGTH_SHORT).show();
    }
}
