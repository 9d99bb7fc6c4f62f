/*
 * Shows a network-speed indicator as text. start() records a baseline, then a Timer fires after 1
 * s and every 2 s after that. Each tick runs updateSpeed on the timer thread, which works out
 * received kilobytes per second since the previous sample and posts it to the handler. The handler
 * runs on the looper of the thread that built the view and picks the colour, selected state and
 * text. release() drops the handler first so later ticks post nothing, then stops the timer.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshNetWorkView extends RefreshView {

    private Timer timer;
    private long lastRxBytes = 0;
    private long lastTime = 0;
    /**
     * Bound to the looper of the constructing thread, so view updates happen there and not on the
     * Timer thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10000) {
                long wifiSpeed = (long) msg.obj;
                // Speed is in KB/s. At 0 or below (no traffic or unsupported stats) and at 1–100,
                // the view uses the same red colour and unselected state with different texts.
                // Above 100 it turns green and selected. For example, 300 KB over 2000 ms gives
                // 150, which lands in the last branch.
                if (wifiSpeed <= 0) {
                    setTextColor(ContextCompat.getColor(getContext(), R.color.color_FD3D3D));
                    setSelected(false);
                    setTextRes(R.string.gt_wifi2);
                } else if (wifiSpeed <= 100) {
                    setTextColor(ContextCompat.getColor(getContext(), R.color.color_FD3D3D));
                    setSelected(false);
                    setTextRes(R.string.gt_wifi1);
                } else {
                    setTextColor(ContextCompat.getColor(getContext(), R.color.color_09BA62));
                    setSelected(true);
                    setTextRes(R.string.gt_wifi);
                }
            }
        }
    };

    public RefreshNetWorkView(Context context) {
        this(context, null);
    }

    public RefreshNetWorkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private long getTotalRxBytes() {
        long netRxBytes = 0;
        try {
            int uid = getContext().getApplicationInfo().uid;
            // The per-uid query only checks whether stats are supported. The value actually read
            // is the device-wide total, converted to KB. When unsupported, the method returns 0.
            if (TrafficStats.getUidRxBytes(uid) != TrafficStats.UNSUPPORTED) {
                netRxBytes = TrafficStats.getTotalRxBytes() / 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netRxBytes;
    }

    private void updateSpeed() {
        try {
            long totalRxBytes = getTotalRxBytes();
            long nowTime = System.currentTimeMillis();
            // If timeDiff is 0, the division throws ArithmeticException. The catch below swallows
            // it, so that tick posts nothing and lastTime/lastRxBytes stay unchanged.
            long byteDiff = totalRxBytes - lastRxBytes;
            long timeDiff = nowTime - lastTime;
            // 每秒KB
            long wifiSpeed = (byteDiff * 1000 / timeDiff);
            // 记录下当前时间点的变量
            lastTime = nowTime;
            lastRxBytes = totalRxBytes;
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 10000;
                msg.obj = wifiSpeed;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Set to null before stopping, so a tick already running on the timer thread sees null and
        // skips posting.
        handler = null;
        stop();
    }

    public synchronized void start() {
        // Calling start again while a timer exists does nothing. Both start and stop are
        // synchronized on the view, so they cannot interleave.
        if (timer == null) {
            // Taken before scheduling, so the first tick measures traffic since start() rather
            // than since zero.
            lastRxBytes = getTotalRxBytes();
            lastTime = System.currentTimeMillis();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    tick(RefreshNetWorkView.this);
                }
            }, 1000, 2000);
        }
    }

    public static void tick(RefreshNetWorkView wifiSpeedTextView) {
        wifiSpeedTextView.updateSpeed();
    }

    public synchronized void stop() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
