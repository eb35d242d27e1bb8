/*
 * Wraps CountDownTimer to report whole seconds to one listener. Each tick rounds the remaining
 * milliseconds, and finishing reports 0. setListener must be called before start.
 */
package com.meldatia.tool;

import android.os.CountDownTimer;

/**
 * 倒计时（如验证码重发）：每个间隔回调剩余秒数，结束时回调0
 */
public class CountDownHelper extends CountDownTimer {
    /**
     * Called on every tick and on finish; it is not checked for null.
     */
    private TickListener listener;

    public CountDownHelper(long totalMillis, long intervalMillis) {
        super(totalMillis, intervalMillis);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounding instead of truncating makes a first tick of 59,990 ms show 60 rather than 59,
        // and 59,400 ms show 59.
        listener.onSecondTick((int) Math.round(millisUntilFinished / 1000.0));
    }

    @Override
    public void onFinish() {
        // The timer may finish without a last tick near zero, so 0 is sent here explicitly.
        listener.onSecondTick(0);
    }

    public interface TickListener {
        void onSecondTick(int secondsLeft);
    }
}
