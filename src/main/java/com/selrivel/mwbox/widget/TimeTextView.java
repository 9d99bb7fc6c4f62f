/*
 * Shows an mm:ss countdown toward endTime in the caller's time base. setCountdown records the
 * caller's start value and the wall-clock moment of the call. Every second, a Timer task adds the
 * elapsed wall-clock time to that start value and posts either the formatted text (what 1) or an
 * end message (what 0). The Handler, on the constructing thread's looper, sets the text, stops the
 * timer on end and calls the StopTimerListener.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

import listener.StopTimerListener;

/**
 * 毫秒倒计时
 */
public class TimeTextView extends AppCompatTextView {

    /**
     * -1 before any start, 1 after startTimer, 2 after stopTimer; once it is 2, setCountdown with
     * an end already passed is ignored.
     */
    private int state = -1;

    private Timer timer;
    private StopTimerListener stopListener;

    public TimeTextView(@NonNull Context context) {
        super(context);
    }

    public TimeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Drops messages only when the timer is gone and state is 2, which is after stopTimer,
            // or when the Handler has been released.
            if ((timer != null || state != 2) && handler != null) {
                switch (msg.what) {
                    case 0:
                        stopTimer();
                        setText("00:00");
                        if (stopListener != null) {
                            stopListener.onTimerStop();
                        }
                        break;
                    case 1:
                        setText(String.valueOf(msg.obj));
                        break;
                }
            }
        }
    };

    public void release() {
        stopTimer();
        handler = null;
        stopListener = null;
    }

    /**
     * All three are milliseconds: endTime and baseElapsed come from the caller, and startTime is
     * the local wall clock at setCountdown.
     */
    public long endTime, baseElapsed, startTime;

    //毫秒倒计时接口  groupEndTime startTime  nowTime
    public void setCountdown(long groupEndTime, long startTime) {
        this.endTime = groupEndTime;
        this.baseElapsed = startTime;
        this.startTime = System.currentTimeMillis();
        // A running timer is not restarted; it reads these fields on every tick, so it picks up
        // the new values.
        if (this.endTime > this.baseElapsed) {
            //增加计时器
            if (timer == null) {
                startTimer();
            }
        } else {
            if (state == 2) {
                return;
            }
            //直接显示倒计时结束
            Message message = new Message();
            message.what = 0;
            message.obj = "0";
            handler.sendMessage(message);
        }
    }

    /**
     * 开始倒计时
     */
    public synchronized void startTimer() {
        state = 1;
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (handler != null) {
                        // Current time in the caller's base: with baseElapsed 10000, a tick 3000
                        // ms later gives 13000.
                        long total = baseElapsed + (System.currentTimeMillis() - startTime);
                        if (total >= endTime) {//相差时间为负则为结束
                            Message message = new Message();
                            message.what = 0;
                            message.obj = "0";
                            handler.sendMessage(message);
                            return;
                        }
                        // The remaining milliseconds are split into whole minutes and leftover
                        // seconds; 125500 ms gives minute 2 and second1 5, shown as 02:05.
                        long second = endTime - total;
                        int minute = (int) (second / 1000 / 60);
                        int second1 = (int) (second / 1000 - minute * 60);
                        StringBuilder builder = new StringBuilder();
                        if (minute < 10) {
                            builder.append("0");
                        }
                        builder.append(minute);
                        builder.append(":");
                        if (second1 < 10) {
                            builder.append("0");
                        }
                        builder.append(second1);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = builder.toString();
                        handler.sendMessage(message);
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
            // state becomes 2 even when no timer exists, which lets setCountdown skip repeated end
            // messages.
            state = 2;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStopTimerListener(StopTimerListener stopListener) {
        this.stopListener = stopListener;
    }
}
