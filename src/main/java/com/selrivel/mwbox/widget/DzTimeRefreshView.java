package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * MyTimeTextView of the Dz player, whose reset() restarts the count.
 */
public class DzTimeRefreshView extends MyTimeTextView {

    public DzTimeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        resetCountdown();
    }
}
