/*
 * Shows a running date-time and the configured user ID. startFrom sets a starting timestamp, and a
 * Handler advances it by 1000 ms and redraws the text once a second.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.selrivel.mwbox.app.App;

import app.util2.DateUtils;

public class DateTextView extends RefreshView {

    private Handler handler = new Handler(Looper.myLooper());
    private long time;
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                time = time + 1000;
                setSafeText(String.format("%1s ID:%2s", DateUtils.formatTimestamp(time, "yyyy/MM/dd HH:mm:ss"), App.getAppConfig().userId));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void stopTicking() {
        if (handler != null && ticker != null) {
            handler.removeCallbacks(ticker);
        }
    }

    public void release() {
        stopTicking();
        ticker = null;
        handler = null;
    }

    public void startFrom(long from) {
        if (from == 0) {
            return;
        }
        handler.removeCallbacks(ticker);
        // Subtracting 1000 lets the first run, which adds 1000 before formatting, show exactly
        // from. A from of 0 is ignored, and removing the callback first keeps a restart from
        // running two loops.
        time = from - 1000;
        handler.post(ticker);
    }

    public DateTextView(Context context) {
        super(context);
    }

    public DateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
