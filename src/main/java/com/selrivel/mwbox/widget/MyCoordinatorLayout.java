/*
 * Coordinator layout whose touch handling can be switched off at runtime. When scrolling is
 * disabled, it never intercepts touches and does not consume the events it receives itself, so
 * children still get theirs.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 可控制协调布局
 **/

public class MyCoordinatorLayout extends CoordinatorLayout {

    // 是否可以滚动
    private boolean scrollEnabled = true;

    public MyCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public MyCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isScrollEnabled() {
        return this.scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // An exception from the coordinator's own handling is logged and the event is treated
            // as not intercepted.
            return scrollEnabled ? super.onInterceptTouchEvent(event) : Boolean.FALSE;
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // A return value of false while disabled means the layout does not claim the gesture,
            // so later events of that gesture are not sent to it.
            return scrollEnabled ? super.onTouchEvent(event) : Boolean.FALSE;
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    /**
     * 设置是否能滑动
     **/
    public void setCanScroll(boolean enable) {
        this.scrollEnabled = enable;
    }
}
