/*
 * Counts down seconds on top of RefreshView. A java.util.Timer posts a message every second to a
 * Handler on the looper of the thread that built the view. The Handler decrements remaining and
 * stops the timer at zero. If the view is VISIBLE at that point, the StopTimerListener is told.
 * release stops the timer and drops the Handler, so queued ticks are ignored.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

import listener.StopTimerListener;

/**
 * 秒倒计时
 */
public class TimeRefreshView extends RefreshView {

    private Timer timer;
    /**
     * remaining starts at maxCount + 1 because the first tick fires with no delay. With maxCount
     * 60, 61 ticks run, and the stop happens about 60 s after start.
     */
    private int remaining, maxCount = 60;
    private StopTimerListener stopListener;

    public TimeRefreshView(Context context) {
        super(context);
    }

    public TimeRefreshView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The null checks drop ticks that arrive after stopTimer or release.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (timer != null && handler != null) {
                remaining--;
                if (remaining <= 0) {
                    stopTimer();
                    if (getVisibility() == VISIBLE && stopListener != null) {
                        stopListener.onTimerStop();
                    }
                }
            }
        }
    };

    public void release() {
        stopTimer();
        handler = null;
    }

    public void resetCountdown() {
        remaining = maxCount + 1;
    }

    /**
     * 开始倒计时
     */
    public synchronized void startTimer() {
        // Does nothing while a timer exists, so repeated calls do not restart the count.
        if (timer == null) {
            resetCountdown();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Handler h = handler;
                    if (h != null) {
                        h.sendEmptyMessage(0);
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * 停止计时器
     */
    public void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also affects a running countdown, since remaining is reset at once.
     */
    public void setMax(int max) {
        this.maxCount = max;
        resetCountdown();
    }

    public void setStopTimerListener(StopTimerListener stopListener) {
        this.stopListener = stopListener;
    }
}
