/*
 * Counts timer ticks and reports start, each tick and end to a GameAtListener. start sends a start
 * event and schedules a java.util.Timer that increments count each period; once count passes the
 * target it sends an end event and stops, and until then it sends a tick event. Timer callbacks
 * run on the timer thread, so events go through a Handler on the looper of the thread that created
 * the view, and listener calls happen there. status is -1 while idle and 1 while counting.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 按固定频率计数，到达目标次数后停止
 */
public class GameAtView extends RefreshView {
    public GameAtView(Context context) {
        super(context);
    }

    public GameAtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private Timer timer;
    private int count;
    private int targetCount;
    private int rate;
    private int status = -1;//-1 停止，1 运行中

    private GameAtListener listener;

    public interface GameAtListener {
        void onTick();

        void onStart(int target);

        void onEnd(int target);
    }

    /**
     * Message codes: 10003 start, 10002 tick, 10001 end.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10003:
                    // Reads the targetCount field when the message is delivered rather than the
                    // value carried in msg.obj.
                    int target = targetCount;
                    if (listener != null) {
                        listener.onStart(target);
                    }
                    break;
                case 10002:
                    if (listener != null) {
                        listener.onTick();
                    }
                    break;
                case 10001:
                    if (listener != null) {
                        listener.onEnd(targetCount);
                    }
                    break;
            }
        }
    };

    /**
     * The int is boxed into msg.obj; once release has cleared handler, events are silently
     * dropped.
     */
    private void sendEvent(int what, int arg1) {
        Handler h = handler;
        if (h != null) {
            Message msg = h.obtainMessage();
            msg.what = what;
            msg.obj = arg1;
            h.sendMessage(msg);
        }
    }

    public void release() {
        // Clearing the handler first means a tick already running on the timer thread can no
        // longer post events.
        handler = null;
        stop();
    }

    public boolean isRunning() {

        return status != -1;
    }

    public synchronized void start(int target, int rate) {
        // Ignored while a count is running, so a second start cannot restart or overlap it.
        if (status != -1) {
            return;
        }
        stop();
        status = 1;
        sendEvent(10003, target);
        if (timer == null) {
            this.targetCount = target;
            this.rate = rate;
            count = 0;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    count++;
                    // Target 0 uses a 500 ms period: ticks for counts 1 to 3, then end at count 4,
                    // about 1.5 s after start because the first run has no delay. A negative
                    // target sends nothing and runs until stop.
                    if (targetCount == 0) {
                        if (count > 3) {
                            sendEvent(10001, count);
                            stop();
                        } else {
                            sendEvent(10002, count);
                        }
                    } else if (targetCount > 0) {
                        // Example: target 5, rate 2 gives a 500 ms period, ticks for counts 1 to 5
                        // and end at count 6, about 2.5 s after start.
                        if (count > targetCount) {
                            sendEvent(10001, count);
                            stop();
                        } else {
                            sendEvent(10002, count);
                        }
                    }
                }
            }, 0, 1000 / (targetCount == 0 ? 2 : rate));
        }
    }

    public void stop() {
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Resetting in finally makes the view startable again even if cancel throws.
            timer = null;
            status = -1;
        }
    }

    public void setOnGameAtListener(GameAtListener listener) {
        this.listener = listener;
    }
}
