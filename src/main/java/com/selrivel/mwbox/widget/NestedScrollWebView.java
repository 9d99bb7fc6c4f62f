/*
 * Lets a WebView take part in nested scrolling as a child. Every NestedScrollingChild method is
 * handed to a NestedScrollingChildHelper. onTouchEvent turns each vertical drag step into a
 * pre-scroll offer to the parent, a local scroll estimate, and a report of the leftover distance.
 * When the parent's scrolling moves this view in the window, the move is added to nestedOffsetY
 * and later events of the gesture are shifted by it, so the WebView's own touch handling sees
 * positions as if the view had stayed put. A gesture starts the nested scroll on ACTION_DOWN and
 * ends it on up, cancel or a pointer going down or up.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * 嵌套滑动使用的 webview
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    /**
     * Finger y of the last event, read before any shift and corrected by parent moves, so the next
     * delta counts only real finger travel.
     */
    private int lastMotionY;

    /**
     * Output arrays filled by the helper: scrollOffset holds how far this view moved in the
     * window, scrollConsumed how much the parent took; index 1 is the vertical part.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    /**
     * Total distance the parent has moved this view during the current gesture; reset on
     * ACTION_DOWN.
     */
    private int nestedOffsetY;

    private NestedScrollingChildHelper childHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        initHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    private void initHelper() {
        // The helper must exist before setNestedScrollingEnabled runs, because that override hands
        // the call to it.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    // Nested Scroll implements
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This copy carries the parent offsets on move and is what the WebView sees there. The
        // original event is shifted by nestedOffsetY as well.
        MotionEvent vtev = MotionEvent.obtain(event);
        final int actionMasked = MotionEventCompat.getActionMasked(event);
        boolean returnValue = false;
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // Read before the shift so deltas use raw positions.
        int y = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        vtev.offsetLocation(0, nestedOffsetY);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which asks the content to scroll down.
                int deltaY = lastMotionY - y;
                //是否有父类在滑动
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // The parent's share is removed from the delta before the local scroll is
                    // worked out.
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                lastMotionY = y - scrollOffset[1];
                int oldY = getScrollY();
                // Only the top bound is applied: with scrollY 10 and deltaY -30, newScrollY is 0,
                // so 10 px count as consumed and the remaining -20 are offered to the parent. A
                // positive delta is counted as fully consumed.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastMotionY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Move events reach the WebView as the shifted copy; down, up, cancel and pointer
                // events go as the original.
                returnValue = super.onTouchEvent(vtev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
            // Other actions are not passed to the WebView and report false.
            default:
                break;
        }
        // A new copy is obtained on every call, so it is returned to the pool on every path.
        vtev.recycle();
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }


}
