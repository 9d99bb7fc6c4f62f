/*
 * A ViewPager that advances one page on a timer through a Handler message loop, pauses while the
 * user touches it and resumes on release when playback is enabled. startAutoFling posts one
 * delayed message whose handler advances the page and posts the next, so the loop runs until
 * stopAutoFling removes the pending message. Touch handling swallows exceptions thrown by
 * ViewPager, and setDuration swaps in a FixedSpeedScroller so page changes animate over a set
 * time.
 */
package com.selrivel.mwbox.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

// 可以选择自动播放？？
public class AutoFlingViewPager extends ViewPager {

    private Handler handler;
    /**
     * Message code used both to post and to remove the pending auto-advance message.
     */
    private final int reserved = 0;
    private boolean playerEnabled = true; // 是否允许播放
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int autoFlingTime = 4000;

    public AutoFlingViewPager(Context context) {
        super(context);
    }

    public AutoFlingViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public static void onAutoFling(AutoFlingViewPager vp) {
        vp.scrollToNextItem();
    }

    private void scrollToNextItem() {
        // The adapter must be a BaseAutoFlingAdapter, or the cast fails; with no real items
        // nothing is scrolled.
        BaseAutoFlingAdapter adapter = (BaseAutoFlingAdapter) getAdapter();
        if (adapter.getRealCount() > 0)
            setCurrentItem(getCurrentItem() + 1 % adapter.getRealCount());
    }

    @SuppressLint("HandlerLeak")
    public void startAutoFling() {
        // Removing any pending message first keeps repeated calls from queuing two ticks at once.
        stopAutoFling();
        if (handler == null)
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onAutoFling(AutoFlingViewPager.this);
                    // Rescheduling after each advance is what keeps playback going.
                    startAutoFling();
                }
            };
        Message msg = handler.obtainMessage(reserved);
        // A change from setAutoFlingTime applies from the next message posted, not to one already
        // waiting.
        handler.sendMessageDelayed(msg, autoFlingTime);
    }

    public void stopAutoFling() {
        if (handler != null)
            handler.removeMessages(reserved);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // The exception is swallowed and the event is reported as not handled.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Release restarts the timer, so a full delay passes before the next automatic advance;
        // every other action, including cancel, stops it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (playerEnabled) {
                startAutoFling();
            }
        } else {
            stopAutoFling();
        }
        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 设置自动播放时间
     *
     * @param autoFlingTime
     */
    public void setAutoFlingTime(int autoFlingTime) {
        this.autoFlingTime = autoFlingTime;
    }

    /**
     * 设置滚动时间
     *
     * @param Duration
     */
    public void setDuration(int Duration) {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mOverflingScroller = new FixedSpeedScroller(getContext());
            mOverflingScroller.setDuration(Duration);
            // On reflection failure the exception is printed and the existing scroller stays; a
            // fresh scroller is created on each call.
            mField.set(this, mOverflingScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否允许播放
     *
     * @param playerEnabled 为true时为允许播放，为false时为禁止播放
     */
    public void setPlayerEnabled(boolean playerEnabled) {
        this.playerEnabled = playerEnabled;
    }
}
