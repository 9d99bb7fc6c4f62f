/*
 * Turns a text view into a once-per-second countdown label. start() schedules a Timer task that
 * fires at once and then every 1000 ms on a background thread. Each tick only posts a message to
 * the handler, which runs on the looper of the thread that created the view and does all counting
 * and text changes there. The count runs from maxCount down and is shown through format. At zero
 * the handler stops the timer, and if the view is visible it restores the layout text and calls
 * the stop listener. setBlock pauses the posting, and release() stops the timer and drops the
 * handler so later ticks post nothing.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrivel.mwbox.R;

import java.util.Timer;
import java.util.TimerTask;

import listener.StopTimerListener;

/**
 * 自定义特殊规则的文本
 */
public class MyTimeTextView extends AppCompatTextView {
    private Timer timer;
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages that arrive after stop() or release() are dropped, since stop() clears the
            // timer and release() clears the handler.
            if (null == timer || null == handler) {
                return;
            }
            // With maxCount 5 the first tick turns 6 into 5 and shows "5S"; the sixth tick, about
            // 5000 ms later, reaches 0.
            countdown--;
            if (countdown <= 0) {
                stop();
                // When hidden, the timer still stops, but the text is left as is and the listener
                // is not called.
                if (getVisibility() == VISIBLE) {
                    setText(TextUtils.isEmpty(defaultText) ? "" : defaultText);
                    if (null != stopTimerListener) {
                        stopTimerListener.onTimerStop();
                    }
                }
            } else {
                setText(String.format(format, countdown));
            }
        }
    };
    private StopTimerListener stopTimerListener;
    private int maxCount;
    private String format = "%sS";
    private int countdown;
    private String defaultText;
    /**
     * While set, the timer keeps running but its ticks post nothing; stop() clears it.
     */
    private boolean blocked = false;

    public MyTimeTextView(@NonNull Context context) {
        this(context, null);
    }

    public MyTimeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTimeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTimeTextView);
        boolean textDIN = a.getBoolean(R.styleable.MyTimeTextView_mtt01_textDIN, false);
        boolean textART = a.getBoolean(R.styleable.MyTimeTextView_mtt00_textART, false);
        maxCount = a.getInteger(R.styleable.MyTimeTextView_mtt03_maxSeconds, 5);
        // The default format is kept when the attribute is absent.
        String attrFormat = a.getString(R.styleable.MyTimeTextView_mtt02_format);
        if (null != attrFormat) {
            format = attrFormat;
        }
        // The layout's text at construction becomes the text shown when the count ends or
        // showDefaultText() is called.
        defaultText = getTextNull();
        a.recycle();
        resetCountdown();
        applyFont(textDIN, textART);
    }

    private void applyFont(boolean textDIN, boolean textART) {
        if (!textDIN && !textART) {
            return;
        }
        try {
            AssetManager manager = getContext().getAssets();
            if (null == manager) {
                return;
            }
            // When both flags are set the DIN font wins; a missing or unreadable asset throws and
            // is swallowed below, leaving the default typeface.
            Typeface tf = Typeface.createFromAsset(manager, textDIN ? "fonts/DIN-Medium.ttf" : "fonts/ART.ttf");
            if (null != tf) {
                setTypeface(tf);
            }
        } catch (Exception ignored) {
        }
    }

    public String getTextNull() {
        CharSequence text = getText();
        return TextUtils.isEmpty(text) ? "" : text.toString();
    }

    public void release() {
        stop();
        handler = null;
    }

    public void resetCountdown() {
        // One above maxCount because the first tick fires at once and decrements before anything
        // is shown.
        countdown = maxCount + 1;
    }

    public void showDefaultText() {
        setText(TextUtils.isEmpty(defaultText) ? "" : defaultText);
    }

    public synchronized void start() {
        // A second start() while running does nothing and does not restart the count; an empty
        // format keeps it from starting.
        if (null == timer && !TextUtils.isEmpty(format)) {
            resetCountdown();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!blocked && null != handler) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }, 0, 1000);
        }
    }

    public void stop() {
        try {
            blocked = false;
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBlock(boolean b) {
        blocked = b;
        if (null == handler) {
            return;
        }
        if (blocked) {
            // Blocking posts one tick right away, so the count still advances once as the pause
            // begins.
            handler.sendEmptyMessage(0);
        }
    }

    public void setMax(int max) {
        this.maxCount = max;
        resetCountdown();
    }

    public void setStopTimerListener(StopTimerListener stopTimerListener) {
        this.stopTimerListener = stopTimerListener;
    }
}
