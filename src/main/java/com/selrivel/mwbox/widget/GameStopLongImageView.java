/*
 * Turns a press on this image into a repeating action. Touching down calls onStart and then onTick
 * straight away, and onTick repeats every delayMillis until the finger lifts or the gesture is
 * cancelled, which calls onStop. The ticks run on a Handler bound to the looper of the thread that
 * built the view, and configure supplies the interval and the listener. release cancels pending
 * ticks and drops the handler and runnable for good, after which presses no longer start ticking.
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

public class GameStopLongImageView extends AppCompatImageView {
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Reposts itself after each tick, so it keeps running until removeCallbacks is called or
     * release clears the fields.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTick();
            }
            if (handler != null && tickRunnable != null) {
                handler.postDelayed(tickRunnable, delayMillis);
            }
        }
    };
    
    private LongPressListener listener;
    private boolean running;
    private long delayMillis;
    
    public GameStopLongImageView(@NonNull Context context) {
        this(context, null);
    }
    
    public GameStopLongImageView(
            @NonNull Context context,
            @Nullable AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }
    
    public GameStopLongImageView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }
    
    private void startPress() {
        if (handler == null || tickRunnable == null) {
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        running = true;
        // Removing first keeps a second ACTION_DOWN from starting a parallel chain of ticks.
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }
    
    private void stopPress() {
        if (listener != null) {
            listener.onStop();
        }
        running = false;
        if (handler != null && tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }
    }
    
    /**
     * One-way: configure can restore a listener but not the handler, so startPress stays a no-op
     * afterwards.
     */
    public void release() {
        try {
            running = false;
            listener = null;
            if (handler != null && tickRunnable != null) {
                handler.removeCallbacks(tickRunnable);
            }
            handler = null;
            tickRunnable = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void configure(int delayMillis, LongPressListener listener) {
        this.delayMillis = delayMillis;
        this.listener = listener;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                if (running) {
                    stopPress();
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startPress();
                // Claiming ACTION_DOWN makes the view receive the later UP or CANCEL that stops
                // the ticks; move events and UP/CANCEL fall through to the superclass.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    
    public interface LongPressListener {
        void onStart();
        
        void onTick();
        
        void onStop();
    }
}
