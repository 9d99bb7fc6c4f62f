/*
 * Image view that turns taps and long presses into listener callbacks, and repeats ticks on a
 * handler while a long press is held. A tap fires start, end and one tick. A long click fires
 * start and end and begins ticking. A touch up or cancel after a long click stops the ticking and
 * fires end. startTicking and pauseTicking drive the same repeating runnable from outside, without
 * changing the pressed state.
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

/**
 * 支持单击和长按（滴答定时器）
 **/

public class MgcLongImageKzlnView extends AppCompatImageView {

    private Handler handler;
    private Runnable tickRunnable;
    private LongPressKzlnListener gameListener;
    /**
     * True only between a long click and the touch up or cancel that ends it, or a later tap.
     */
    private boolean pressed;
    /**
     * Cycles from 0 to 6 and is not reset between presses, so the cycle continues across long
     * presses.
     */
    private int tickCount = 0;
    //为true时滴答间隔150ms，否则120ms
    private boolean longPressEnabled;

    public MgcLongImageKzlnView(@NonNull Context context) {
        this(context, null);
    }

    public MgcLongImageKzlnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MgcLongImageKzlnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(Looper.myLooper());
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (null != gameListener) {
                    // Runs 1 to 6 only increment the counter. Run 7 resets it and fires
                    // onPressStart, so onPressStart repeats every seventh tick, and every run also
                    // fires onTick.
                    if (tickCount >= 6) {
                        tickCount = 0;
                        gameListener.onPressStart();
                    } else {
                        tickCount++;
                    }
                    gameListener.onTick();
                }
                // The runnable reposts itself until release nulls the handler or the runnable.
                if (null != handler && null != tickRunnable) {
                    handler.postDelayed(tickRunnable, longPressEnabled ? 150 : 120);
                }
            }
        };
    }

    private void onViewClicked(View view) {
        // A tap cancels any ticking and delivers the whole start, end, tick sequence at once.
        if (null != gameListener) {
            removeTick();
            pressed = false;
            gameListener.onPressStart();
            gameListener.onPressEnd();
            gameListener.onTick();
        }
    }

    private boolean onViewLongClicked(View view) {
        if (null != gameListener) {
            pressed = true;
            gameListener.onPressStart();
            gameListener.onPressEnd();
            postTick();
        }
        // Returning true consumes the long click, so Android does not also deliver a click when
        // the finger lifts.
        return true;
    }

    private void postTick() {
        // Removing first keeps only one copy of the runnable queued, so ticks do not run at double
        // rate.
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    private void removeTick() {
        handler.removeCallbacks(tickRunnable);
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

    public void startTicking() {
        if (null != gameListener) {
            postTick();
        }
    }

    public void pauseTicking() {
        if (null != gameListener) {
            removeTick();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press that began as a long click ends here. An up or cancel after a plain click
        // fires nothing. While disabled, only such an up or cancel gets through.
        if (isEnabled() || pressed) {
            if ((event.getAction() == MotionEvent.ACTION_CANCEL ||
                    event.getAction() == MotionEvent.ACTION_UP) &&
                    pressed && null != gameListener) {
                removeTick();
                pressed = false;
                gameListener.onPressEnd();
            }
        }
        // The super call always runs, so Android's click and long-click detection still sees every
        // event.
        return super.onTouchEvent(event);
    }

    public void setOnGameLongEventListener(LongPressKzlnListener listener) {
        gameListener = listener;
        // Setting the listeners also makes the view clickable and long-clickable.
        setOnClickListener(this::onViewClicked);
        setOnLongClickListener(this::onViewLongClicked);
    }

    public void setQh(boolean qh) {
        longPressEnabled = qh;
    }

    public interface LongPressKzlnListener {
        void onPressStart();

        void onPressEnd();

        void onTick();
    }
}
