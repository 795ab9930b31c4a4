/*
 * Runs a countdown on a verification-code button. On each tick it shows the remaining time and
 * blocks clicks and focus. When the count ends, it makes the button clickable again and restores
 * its label.
 */
package com.bm.unimpededdriverside.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.bm.unimpededdriverside.helper.TimeUtils;

public class TimeCount extends CountDownTimer {
    private TextView textView;
    private TextView textView2;

    /**
     * Both durations are in milliseconds, as CountDownTimer requires. The caller must call
     * start().
     */
    public TimeCount(long millisInFuture, long countDownInterval,TextView textView, TextView textView2) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.textView2 = textView2;
    }

    @Override
    public void onFinish() {
        textView.setClickable(true);
        textView.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(TimeUtils.getMs(millisUntilFinished)+"秒重新发送");
        // The button's state is reset on every tick, so it stays disabled for the whole countdown.
        textView.setClickable(false);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
    }
}
