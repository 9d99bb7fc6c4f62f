package com.selrivel.mwbox.widget.banner;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that ignores requested durations; every scroll takes DefaultDuration ms, 2000 unless
 * changed.
 */
public class FixedSpeedScroller extends Scroller {
    private int DefaultDuration = 2000;
    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public int getFixedDuration() {
        return DefaultDuration;
    }

    public void setDuration(int duration) {
        this.DefaultDuration = duration;
    }

    /**
     * 设置滚动速度
     * @param startX
     * @param startY
     * @param dx
     * @param dy
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DefaultDuration);
    }

    /**
     * 设置滚动速度
     * @param startX
     * @param startY
     * @param dx
     * @param dy
     * @param duration
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration passed in is discarded, which overrides the one ViewPager computes.
        super.startScroll(startX, startY, dx, dy, DefaultDuration);
    }
}
