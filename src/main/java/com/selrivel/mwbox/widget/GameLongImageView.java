/*
 * Hold-to-repeat image button. A touch down calls onPressStart and posts a Runnable that calls
 * onRepeat at once and then reposts itself every delay ms, and an up or cancel stops it and calls
 * onPressEnd. startPressing and stopPressing drive the same loop from code. release drops the
 * listener, handler and runnable, after which start and stop do nothing.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 长按按钮
 */
public class GameLongImageView extends AppCompatImageView {

    public GameLongImageView(@NonNull Context context) {
        this(context, null);
    }

    public GameLongImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameLongImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LongPressListener listener;
    /**
     * Bound to the looper of the creating thread, so onRepeat runs on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onRepeat();
            }
            // Reposting itself keeps the loop going; for example, a delay of 200 held for 1 s
            // gives about six onRepeat calls at 0, 200, ... 1000 ms.
            if (handler != null && repeatTask != null) {
                handler.postDelayed(repeatTask, delay);
            }
        }
    };
    /**
     * True between startRepeat and stopRepeat; it decides whether an up or cancel ends a press.
     */
    private boolean pressed;
    private long delay;

    public interface LongPressListener {
        void onRepeat();

        void onPressStart();

        void onPressEnd();
    }

    private void startRepeat() {
        if (handler != null && repeatTask != null) {
            pressed = true;
            // Removing pending posts first keeps a second start from running two loops at once.
            handler.removeCallbacks(repeatTask);
            handler.post(repeatTask);
        }
    }

    private void stopRepeat() {
        if (handler != null && repeatTask != null) {
            pressed = false;
            handler.removeCallbacks(repeatTask);
        }
    }

    public void release() {
        try {
            pressed = false;
            listener = null;
            if (handler != null && repeatTask != null) {
                handler.removeCallbacks(repeatTask);
            }
            handler = null;
            repeatTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delay is in milliseconds and stays 0 until set; it is read on each repost, so changing it
     * affects a running loop.
     */
    public void setPressListener(int delay, LongPressListener listener) {
        this.delay = delay;
        this.listener = listener;
    }

    public void startPressing() {
        startRepeat();
    }

    public void stopPressing() {
        stopRepeat();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, no repeats start; only an up or cancel still ends running repeats.
        if (isEnabled() || (pressed && event.getAction() != MotionEvent.ACTION_DOWN)) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_UP) {
                // The pressed check makes onPressEnd fire once per press, and not at all if
                // stopPressing already ended the loop.
                if (pressed) {
                    stopRepeat();
                    if (listener != null) {
                        listener.onPressEnd();
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (listener != null) {
                    listener.onPressStart();
                }
                startRepeat();
                // Returning true on down keeps the later up or cancel coming here; super does not
                // receive the down.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
