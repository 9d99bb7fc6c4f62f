/*
 * Text view that counts down once per second while running, showing the remaining time through a
 * format string, then puts its inflation text back. A Timer thread only posts an empty message to
 * a Handler on the constructing thread's looper, and that handler does the decrement and setText.
 * start schedules the timer, the handler calls stop when the count reaches zero, and release stops
 * the view and drops the handler and listener so later ticks send nothing.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrivel.mwbox.R;

import java.util.Timer;
import java.util.TimerTask;

import app.util2.DateUtils;

/**
 * 自动文字刷新
 **/

public class MgcAutoView extends AppCompatTextView {

    private Timer timer;
    private Handler handler;
    private boolean running = false;
    private AutoTimerListener autoTimerListener;
    //最大时间
    private int maxCount;
    //倒计时计数
    private int countdown;
    private String timingText;
    private String originalText;

    public interface AutoTimerListener {
        void onStart();

        void onStop();
    }

    public MgcAutoView(@NonNull Context context) {
        this(context, null);
    }

    public MgcAutoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MgcAutoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive after stop or release are dropped, because stop clears the
                // timer first.
                if (timer == null || handler == null) return;
                countdown--;
                if (countdown <= 0) {
                    stop();
                } else {
                    // The remaining seconds are converted to milliseconds, formatted as mm:ss and
                    // passed as the argument to the format string from the layout attribute.
                    setText(String.format(timingText, DateUtils.formatTimestamp(countdown * 1000L, "mm:ss")));
                }
            }
        };

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MgcAutoView);
        // The maximum count is in seconds (default 600). The text present at inflation is kept
        // and restored by stop().
        maxCount = typedArray.getInteger(R.styleable.MgcAutoView_mav01_maxSeconds, 600);
        timingText = typedArray.getString(R.styleable.MgcAutoView_mav00_format);
        originalText = getTextNull();
        typedArray.recycle();
    }

    /**
     * Starts the countdown when idle and stops it when running.
     */
    public synchronized void toggle() {
        if (running) {
            stop();
        } else {
            start();
        }
    }

    public void release() {
        stop();
        autoTimerListener = null;
        handler = null;
    }

    public String getTextNull() {
        CharSequence charSequence = getText();
        return TextUtils.isEmpty(charSequence) ? "" : charSequence.toString();
    }

    public void resetCountdown() {
        // The extra 1 cancels the decrement on the immediate first tick. For example, max 600
        // gives 601, so 600 seconds is shown first.
        countdown = maxCount + 1;
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized void start() {
        // The countdown will not start without a format string, or while a timer already exists.
        if (timer != null || TextUtils.isEmpty(timingText) || running)
            return;
        running = true;
        resetCountdown();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The handler is read once into a local, because release can null the field from
                // another thread.
                Handler h = handler;
                if (h == null) return;
                h.sendEmptyMessage(0);
            }
        }, 0, 1000);
        if (autoTimerListener != null) {
            autoTimerListener.onStart();
        }
    }

    public void stop() {
        try {
            // An idle view returns early, so the listener's onStop fires only for a countdown that
            // actually ran.
            if (timer == null || !running) return;
            running = false;
            timer.cancel();
            timer = null;
            setText(originalText);
            if (autoTimerListener != null) {
                autoTimerListener.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAutoTimerListener(AutoTimerListener autoTimerListener) {
        this.autoTimerListener = autoTimerListener;
    }

    public void setMax(int max) {
        // While running, the countdown restarts from the new maximum on the next tick.
        this.maxCount = max;
        resetCountdown();
    }
}
