/*
 * Repeats a callback at a fixed interval while the view is held down. ACTION_DOWN calls onPress
 * and starts a self-reposting Runnable on a Handler, and ACTION_UP or ACTION_CANCEL stops it and
 * calls onRelease. configure sets the interval and listener, and start and stop drive the same
 * loop without touch. After release the handler and runnable are null, so any later start, stop or
 * queued run does nothing.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 按住时按间隔循环回调
 */
public class CoinBblRefreshView extends RefreshView {
    /**
     * Bound to the looper of the thread that constructs the view, so ticks run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private BblRefreshListener listener;
    private boolean running;
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTick();
            }
            // Rescheduling itself after each tick keeps the loop going. The null checks let a run
            // that is already queued end quietly after release has cleared both fields.
            if (handler != null && ticker != null) {
                handler.postDelayed(ticker, delay);
            }
        }
    };

    //时间
    private long delay;
    //开始循环
    private void startTicking() {
        if (handler != null && ticker != null) {
            running = true;
            // Removing first keeps a second start from queuing a second loop. post runs the first
            // tick on the next looper pass instead of waiting a full delay.
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }

    //停止循环
    private void stopTicking() {
        if (handler != null && ticker != null) {
            running = false;
            handler.removeCallbacks(ticker);
        }
    }

    public CoinBblRefreshView(@NonNull Context context) {
        super(context);
    }

    //设置间隔和回调
    public void configure(int time, BblRefreshListener listener) {
        delay = time;
        this.listener = listener;
    }

    //开始
    public void start() {
        startTicking();
    }

    //停止
    public void stop() {
        stopTicking();
    }

    //点击事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                    event.getAction() == MotionEvent.ACTION_UP) {
                //抬起或取消时停止
                if (running) {
                    // onRelease fires only if a loop was running, so an UP after stop or release
                    // stays silent.
                    stopTicking();
                    if (listener != null) {
                        listener.onRelease();
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (listener != null) {
                    listener.onPress();
                }
                startTicking();
                // Returning true claims the gesture, so the later UP or CANCEL reaches this view.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    //按压回调
    public interface BblRefreshListener {
        void onTick();
        void onPress();
        void onRelease();
    }

    //释放
    public void release() {
        try {
            running = false;
            listener = null;
            if (handler != null && ticker != null) {
                handler.removeCallbacks(ticker);
            }
            handler = null;
            ticker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CoinBblRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinBblRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
