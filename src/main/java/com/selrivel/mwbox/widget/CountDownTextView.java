/*
 * Shows a seconds countdown on a text view. startCountDown disables the view, shows 60 through
 * countdownFormat and queues a message, which a Handler answers once a second by showing one
 * second less. At 0 the view restores the enabled state last asked for through setEnable, shows
 * idleText and calls the stop listener. counting keeps a second start from running a parallel
 * countdown and keeps setEnable from re-enabling the view mid-count; reset clears it, while
 * cancelCountDown only drops the queued message.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrivel.mwbox.R;

/**
 * 计时器
 */
public class CountDownTextView extends AppCompatTextView {
    //默认
    public static final int DEFAULT_SECONDS = 60;

    private Handler handler;
    private int remaining = DEFAULT_SECONDS;
    private boolean counting = false;

    private CountDownStopListener stopListener;

    /**
     * The single-argument constructor keeps this. The attribute constructor overwrites it
     * from the styleable when the attribute is set.
     */
    private String countdownFormat = "%sS";

    private String idleText;

    /**
     * Holds the enabled state requested through setEnable, applied at once when idle or when a
     * running countdown finishes.
     */
    private boolean enabledSetting = true;

    public CountDownTextView(Context context) {
        super(context);
        setupHandler();
    }

    //倒计时
    private void setupHandler() {
        try {
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The pre-decrement shows the new value: 60 at the start, then 59 after one
                    // second, reaching 0 after 60 messages, at which point idleText replaces it.
                    setText(String.format(countdownFormat, --remaining));
                    if (remaining <= 0 && !isEnabled()) {
                        counting = false;
                        setEnabled(enabledSetting);
                        setText(idleText);
                        handler.removeMessages(0);
                        if (null != stopListener) {
                            stopListener.onCountDownStop();
                        }
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(0), 1000);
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

    public void cancelCountDown() {
        try {
            if (null != handler) {
                handler.removeMessages(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCountDown() {
        try {
            // A second call while counting returns at once and does not reset remaining.
            if (counting) {
                return;
            }
            counting = true;
            remaining = DEFAULT_SECONDS;
            setEnabled(false);
            setText(String.format(countdownFormat, remaining));
            handler.sendMessageDelayed(handler.obtainMessage(0), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        counting = false;
        // Unlike the natural end, reset leaves the view disabled whatever setEnable asked, and
        // does not call the stop listener.
        setEnabled(false);
        setText(idleText);
        cancelCountDown();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setEnable(boolean enable) {
        try {
            enabledSetting = enable;
            // While counting, the view stays disabled; the stored value is applied when the count
            // ends.
            if (counting) {
                return;
            }
            setEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCountDownStopListeners(CountDownStopListener stopListener) {
        this.stopListener = stopListener;
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //属性
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountDownTextView, defStyleAttr, 0);
        // A missing format attribute keeps the default, and a missing idleText attribute leaves
        // idleText null.
        String format = array.getString(R.styleable.CountDownTextView_cdt00_format);
        if (null != format) {
            countdownFormat = format;
        }
        idleText = array.getString(R.styleable.CountDownTextView_cdt01_idleText);

        array.recycle();
        setupHandler();
    }

    public interface CountDownStopListener {
        void onCountDownStop();
    }
}
