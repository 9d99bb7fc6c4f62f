/*
 * A resend-style countdown label. startCountdown shows the format with 60, then posts message 0
 * every second. Each message decrements the count and redisplays it until the count reaches 0. At
 * that point the idle text is shown and reset hides and disables the view and drops pending ticks.
 * The counting flag blocks restarts and setEnable calls while a countdown runs. The format and
 * idle text come from XML attributes.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrivel.mwbox.R;

public class ResetDownTextView extends AppCompatTextView {
    public static final int DEFAULT_COUNT = 60;

    /**
     * Must accept one argument, which receives the remaining seconds. An attribute value replaces
     * it only when present.
     */
    private String countFormat = "%sS";
    private Handler tickHandler;
    private String idleText;
    private int countdown = DEFAULT_COUNT;
    private boolean counting = false;

    /**
     * No attributes are read on this path, so the default format is used and idleText stays null.
     */
    public ResetDownTextView(Context context) {
        super(context);
        initHandler();
    }

    public ResetDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResetDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ResetDownTextView, defStyleAttr, 0);
        String format = a.getString(R.styleable.ResetDownTextView_rdt00_format);
        if (format != null) {
            countFormat = format;
        }
        idleText = a.getString(R.styleable.ResetDownTextView_rdt01_idleText);
        a.recycle();
        initHandler();
    }

    private void initHandler() {
        try {
            tickHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Pre-decrement: the first tick after start shows 59. Sixty ticks later the
                    // count hits 0, and the idle text immediately replaces "0S".
                    setText(String.format(countFormat, --countdown));
                    if (countdown <= 0) {
                        counting = false;
                        setText(idleText);
                        reset();
                    } else {
                        // Reschedules only while above 0. Using what 0 lets cancelTick remove it.
                        tickHandler.sendMessageDelayed(tickHandler.obtainMessage(0), 1000);
                    }
                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes pending ticks but leaves counting true, so startCountdown and setEnable stay blocked
     * until reset runs.
     */
    public void cancelTick() {
        try {
            if (tickHandler != null) {
                tickHandler.removeMessages(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCountdown() {
        try {
            // A repeat call during a countdown neither restarts nor resets the count.
            if (counting) {
                return;
            }
            counting = true;
            countdown = DEFAULT_COUNT;
            setEnabled(true);
            setText(String.format(countFormat, countdown));
            tickHandler.sendMessageDelayed(tickHandler.obtainMessage(0), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored while counting, so the view stays enabled until the countdown ends.
     */
    public void setEnable(boolean enable) {
        try {
            if (counting) {
                return;
            }
            setEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        // Hides the view, so after every completed countdown it ends up GONE, disabled and showing
        // idleText.
        this.setVisibility(View.GONE);
        counting = false;
        setEnabled(false);
        setText(idleText);
        cancelTick();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
