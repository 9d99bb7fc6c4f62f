/*
 * Counts down from an hours-minutes-seconds value shown in six single-digit RefreshView cells, two
 * each for hours, minutes and seconds. setTime or setRemainingMillis writes the starting digits
 * and the listener. startTimer then makes a background Timer post a message each second to a
 * Handler, which runs decrement on the Handler's looper so the views are changed there. The
 * countdown state lives in the views' text: each tick parses the digits back, subtracts one second
 * with borrows, and at 00:00:00 stops the timer and calls onTimerStop.
 */
package com.selrivel.mwbox.widget.downtimer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.RefreshView;

import java.util.Timer;
import java.util.TimerTask;

import listener.StopTimerListener;

/**
 * 时分秒倒计时
 */

public class HMSCountDownTimerView extends LinearLayout {

    private RefreshView hourDecadeView,  hourUnitView,  minDecadeView,  minUnitView,  secDecadeView,  secUnitView;
    private Timer timer;
    private boolean running;
    private StopTimerListener listener;
    private int hourDecade,  hourUnit,  minDecade,  minUnit,  secDecade,  secUnit;

    public HMSCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_countdowntimer_hour2, this);
        hourDecadeView = (RefreshView) view.findViewById(R.id.tv_hour_decade);
        hourUnitView = (RefreshView) view.findViewById(R.id.tv_hour_unit);
        minDecadeView = (RefreshView) view.findViewById(R.id.tv_min_decade);
        minUnitView = (RefreshView) view.findViewById(R.id.tv_min_unit);
        secDecadeView = (RefreshView) view.findViewById(R.id.tv_sec_decade);
        secUnitView = (RefreshView) view.findViewById(R.id.tv_sec_unit);
    }

    /**
    * 在资源不再使用时，释放计时器资源,避免内存泄漏
    */
    public void release() {
        stopTimer();
        listener = null;
    }

    /**
    * 设置时分秒数字
    */
    public void setTime(int hour, int min, int sec, StopTimerListener listener) {
        this.listener = listener;
        running = true;
        // Hours above two digits, or minutes or seconds outside 0 to 59, return here and leave the
        // digits already on screen unchanged.
        if (hour >= 100 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
            return;
        }
        // Each value splits into tens and units by integer division, e.g. 47 gives 47 / 10 = 4 and
        // 47 - 40 = 7.
        hourDecade = hour / 10;
        hourUnit = hour - 10 * hourDecade;
        minDecade = min / 10;
        minUnit = min - 10 * minDecade;
        secDecade = sec / 10;
        secUnit = sec - 10 * secDecade;
        hourDecadeView.setSafeText(String.valueOf(hourDecade));
        hourUnitView.setSafeText(String.valueOf(hourUnit));
        minDecadeView.setSafeText(String.valueOf(minDecade));
        minUnitView.setSafeText(String.valueOf(minUnit));
        secDecadeView.setSafeText(String.valueOf(secDecade));
        secUnitView.setSafeText(String.valueOf(secUnit));
    }

    /**
    * 按两个毫秒时间的差设置倒计时
    */
    public void setRemainingMillis(long currentTime, long drawTime, StopTimerListener listener) {
        long millisDuration = drawTime - currentTime;
        if (millisDuration > 0) {
            // Example: 3,725,000 ms gives h = 1, m = 62 - 60 = 2 and s = 3725 - 120 - 3600 = 5,
            // shown as 01:02:05. Hours are capped at 99 so setTime accepts them, while m and s
            // still come from the real hour count.
            int h = (int) (millisDuration / (1000 * 60 * 60));
            int m = (int) (millisDuration / (1000 * 60) - 60 * h);
            int s = (int) (millisDuration / 1000 - 60 * m - 60 * 60 * h);
            setTime(Math.min(h, 99), m, s, listener);
        } else {
            // A zero or negative span shows 00:00:00. The next tick ends the countdown and calls
            // onTimerStop.
            setTime(0, 0, 0, listener);
        }
    }

    /**
    * 开启计时器 每秒触发一次数字变化
    */
    public void startTimer() {
        // The null check stops repeated calls from scheduling a second timer. The first tick fires
        // at once because the delay is 0, then every 1000 ms on the Timer's own thread, which only
        // posts to the handler.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
    * 停止计时器
    */
    public void stopTimer() {
        // Clearing the field lets startTimer build a new Timer, since a cancelled Timer cannot be
        // scheduled again.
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
     * Bound to the looper of the thread that constructs the view, so decrement and its view
     * updates run on that thread; once running is false, ticks still queued do nothing.
     */
    private Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (running) {
                decrement();
            }
        }
    };

    private void decrement() {
        // Each step returns true only when its digit wrapped, so the borrow moves one place up;
        // e.g. 01:00:00 wraps both seconds digits and both minutes digits, then the hour unit goes
        // 1 to 0 without wrapping, giving 00:59:59.
        boolean needDecrementNext;
        // Checked before subtracting so a display already at 00:00:00 ends the countdown instead
        // of wrapping to 99:59:59.
        if (isAllZero()) {
            finishCountdown();
            return;
        }
        // 每倒计时一秒，从秒的个位开始递减
        needDecrementNext = decrementUnit(false, secUnitView);
        if (!needDecrementNext) {
            return;
        }
        // 判断是否需要进位减一
        needDecrementNext = decrementDecade(false, secDecadeView);
        if (!needDecrementNext) {
            return;
        }
        // 判断是否需要进位减一
        needDecrementNext = decrementUnit(false, minUnitView);
        if (!needDecrementNext) {
            return;
        }
        // 判断是否需要进位减一
        needDecrementNext = decrementDecade(false, minDecadeView);
        if (!needDecrementNext) {
            return;
        }
        // 判断是否需要进位减一
        needDecrementNext = decrementUnit(true, hourUnitView);
        if (!needDecrementNext) {
            return;
        }
        // 判断是否需要进位减一
        needDecrementNext = decrementDecade(true, hourDecadeView);
        if (!needDecrementNext) {
            return;
        }
        // 倒计时结束
        finishCountdown();
    }

    private boolean isAllZero() {
        RefreshView[] views = {hourDecadeView, hourUnitView, minDecadeView, minUnitView, secDecadeView, secUnitView};
        for (RefreshView v : views) {
            // Every cell must hold integer text, as setTime writes it; any other text makes
            // parseInt throw.
            if (Integer.parseInt(v.getText().toString()) != 0) {
                return false;
            }
        }
        return true;
    }

    private void finishCountdown() {
        running = false;
        stopTimer();
        if (listener != null) {
            listener.onTimerStop();
        }
    }

    /**
    * 递减10位数字
    *
    * @param isHour 是否是小时十位
    * @param property 10位的属性
    * @return 是否需要进位减一
    */
    private boolean decrementDecade(boolean isHour, RefreshView property) {
        int num = Integer.parseInt(property.getText().toString());
        num--;
        if (num < 0) {
            // Below zero the hour tens place wraps to 9 and the minute and second tens places wrap
            // to 5, and a borrow is reported to the caller.
            property.setSafeText(isHour ? String.valueOf(9)  : String.valueOf(5) );
            return true;
        }
        property.setSafeText(String.valueOf(num));
        return false;
    }

    /**
    * 递减个位数字
    *
    * @param isHour 是否为小时个位
    * @param property 个位的属性
    * @return 是否需进位
    */
    private boolean decrementUnit(boolean isHour, RefreshView property) {
        // Every units place wraps from 0 to 9 and reports a borrow; any other digit just drops by
        // one.
        int num = Integer.parseInt(property.getText().toString());
        num--;
        if (num < 0) {
            property.setSafeText(String.valueOf(9) );
            return true;
        }
        property.setSafeText(String.valueOf(num));
        return false;
    }
}
