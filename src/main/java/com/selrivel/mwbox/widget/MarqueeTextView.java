/*
 * A text view that scrolls its text as a marquee when enabled and ends it with an ellipsis
 * otherwise.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 跑马灯控件
 */
public class MarqueeTextView extends RefreshView {

    private boolean marqueeEnabled = false;

    public MarqueeTextView(@NonNull Context context) {
        this(context, null);
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The marquee scrolls only while the view reports focus, so returning the flag lets it scroll
     * without real input focus.
     */
    @Override
    public boolean isFocused() {
        return marqueeEnabled;
    }

    public void setMarqueeEnable(boolean enabled) {
        if (marqueeEnabled != enabled) {
            marqueeEnabled = enabled;
            if (marqueeEnabled) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                setEllipsize(TextUtils.TruncateAt.END);
            }
            // Tells the view that focus changed, so it starts or stops the marquee at once.
            onWindowFocusChanged(marqueeEnabled);
        }
    }
}
