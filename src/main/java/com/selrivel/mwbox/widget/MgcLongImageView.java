/*
 * Image view that reports taps, long presses and releases to a listener and sends a tick every
 * second while pressed. A press can come from the touch path (long click, then touch up or cancel)
 * or from notifyPressStart and notifyPressEnd. The callbacks receive false for the touch path and
 * true for the external one. Each release records its time, so a tap that arrives within 600 ms of
 * a release is ignored.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MgcLongImageView extends AppCompatImageView {

    private Handler handler;
    private Runnable tickRunnable;
    private LongImageListener gameListener;
    //记录上一次触发操作时间
    private long lastTouchTime = 0;
    /**
     * Set by a long click and cleared by the touch up, cancel or tap that follows it.
     */
    private boolean pressed;

    public MgcLongImageView(@NonNull Context context) {
        this(context, null);
    }

    public MgcLongImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MgcLongImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(Looper.myLooper());
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (null != gameListener) {
                    gameListener.onTick();
                }
                if (null != handler && null != tickRunnable) {
                    // The first tick fires as soon as the runnable is posted, and each later tick
                    // follows one second after the previous one.
                    handler.postDelayed(tickRunnable, 1000);
                }
            }
        };
    }

    private void onViewClicked(View view) {
        pressed = false;
        if (null != gameListener) {
            // A tap that comes soon after a release is ignored. For example, a release at time t
            // and a tap at t+300 ms give an interval of 300, which is under 600, so no onClick
            // fires.
            if (!isRecentlyTouched(600L)) {
                removeTick();
                gameListener.onClick(false);
            }
        }
    }

    private boolean onViewLongClicked(View view) {
        if (null != gameListener) {
            postTick();
            pressed = true;
            gameListener.onPress(false);
        }
        return true;
    }

    private void postTick() {
        // Removing first keeps only one copy of the runnable queued.
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    private void removeTick() {
        handler.removeCallbacks(tickRunnable);
    }

    public boolean isRecentlyTouched(long duration) {
        long currentTime = System.currentTimeMillis();
        long lastTouchInterval = currentTime - lastTouchTime;
        // The interval must lie strictly between 0 and the duration. The initial lastTouchTime of
        // 0 gives a very large interval and therefore false, and a zero or negative interval after
        // a clock change also gives false.
        return 0 < lastTouchInterval && lastTouchInterval < duration;
    }

    public void release() {
        try {
            removeTick();
            handler = null;
            tickRunnable = null;
            pressed = false;
            gameListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始触发定时器
     ***/
    public void notifyPressStart() {
        if (null != gameListener) {
            postTick();
            gameListener.onPress(true);
        }
    }

    /**
     * 结束触发定时器
     ***/
    public void notifyPressEnd() {
        if (null != gameListener) {
            lastTouchTime = System.currentTimeMillis();
            removeTick();
            gameListener.onRelease(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the view is disabled, an up or cancel fires no release, and pressed stays set.
        if (isEnabled()) {
            if ((event.getAction() == MotionEvent.ACTION_CANCEL ||
                    event.getAction() == MotionEvent.ACTION_UP) &&
                    pressed && null != gameListener) {
                lastTouchTime = System.currentTimeMillis();
                pressed = false;
                removeTick();
                gameListener.onRelease(false);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnGameLongEventListener(LongImageListener listener) {
        gameListener = listener;
        setOnClickListener(this::onViewClicked);
        setOnLongClickListener(this::onViewLongClicked);
    }

    public interface LongImageListener {
        void onTick();

        void onPress(boolean flag);

        void onRelease(boolean flag);

        void onClick(boolean flag);
    }
}
