/*
 * Extends RecyclerView so that a row whose root is a ViewGroup with exactly two children can be
 * dragged sideways to reveal its second child as a menu, then snapped open or closed.
 * onInterceptTouchEvent records the down point, finds the touched row, closes any other open row
 * and measures the menu width. Once a horizontal move passes the velocity or slop test, it claims
 * the gesture. onTouchEvent then scrolls the row by finger deltas and, on release, starts the
 * Scroller toward 0 or menuWidth; computeScroll applies that animation to openedView frame by
 * frame. Both handlers share one VelocityTracker, which is recycled on up or cancel.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SlideRecyclerView extends RecyclerView {

    private static final int SCROLL_DURATION = 500;//滚动动画时长，单位：毫秒

    /**
     * Drives every open and close animation; computeScroll always applies it to openedView, so
     * openedView must be set before startScroll is called.
     */
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * downX and downY anchor the gesture for the slop test, while lastX holds the previous move
     * point so each move scrolls by the step only.
     */
    private int downX, downY, lastX;

    /**
     * Null when the down point falls between rows; the cast assumes every row root is a ViewGroup.
     */
    private ViewGroup touchedView;//当前触摸的子View
    private ViewGroup openedView;//当前已展开的子View

    /**
     * Scaled touch slop in pixels; a drag starts after moving this far horizontally, unless the
     * fling-speed test has already passed.
     */
    private int touchSlop;

    /**
     * sliding is true from the move that claims the gesture until up or cancel; canScroll defaults
     * to true and gates all slide behaviour.
     */
    private boolean sliding, canScroll = true;

    /**
     * Width of the touched row's second child, or -1 when the row lacks two children; any value of
     * 0 or less blocks sliding, and it is the upper clamp for the row's scrollX.
     */
    private int menuWidth;

    public SlideRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from every constructor, so the slop and the Scroller exist before any touch arrives.
     */
    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(getContext());
    }

    /**
     * 判断View是否在屏幕上可见
     */
    private boolean isItemVisible(View view) {
        // With a LinearLayoutManager, compares the view's position against the first and last
        // visible positions; under any other layout manager the view counts as visible, so its
        // animation runs to the end.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();

            //获取屏幕上第一条可见item
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            //获取屏幕上最后一条可见item
            int lastItemPostition = linearLayoutManager.findLastVisibleItemPosition();
            //获取需要判断是否在屏幕上可见的View的位置
            int itemPosition = linearLayoutManager.getPosition(view);

            return itemPosition >= firstItemPosition && itemPosition <= lastItemPostition;
        }

        return true;
    }

    /**
     * When false, both touch handlers defer straight to RecyclerView, so touches neither open nor
     * close rows.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean getCanScroll() {
        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!getCanScroll()) {
            return super.onInterceptTouchEvent(e);
        }
        int x = (int) e.getX();
        int y = (int) e.getY();

        // Every event, including the down, goes to the tracker, so a velocity is available on the
        // first move.
        trackVelocity(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //如果按下且动画未结束的话停止动画
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                downY = y;
                lastX = x;

                // findChildViewUnder returns null between rows; later paths check menuWidth > 0
                // before using touchedView.
                touchedView = (ViewGroup) findChildViewUnder(x, y);
                //已展开的item不是当前触摸的item时，把它关闭
                if (openedView != null && openedView != touchedView && openedView.getScrollX() != 0) {
                    // Animates the previously opened row back to 0; openedView keeps pointing at
                    // it until a new slide is released.
                    smoothCloseOpened();
                }
                // Only a row with exactly two children can slide, and its second child is taken as
                // the menu.
                if (touchedView != null && touchedView.getChildCount() == 2) {
                    menuWidth = touchedView.getChildAt(1).getWidth();//菜单的宽度
                } else {
                    menuWidth = -1;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // Units of 1000 give pixels per second, so the 500 threshold below means 500 px/s.
                velocityTracker.computeCurrentVelocity(1000);
                int xVelocity = (int) Math.abs(velocityTracker.getXVelocity());
                int yVelocity = (int) Math.abs(velocityTracker.getYVelocity());
                int dx = Math.abs(x - downX);
                int dy = Math.abs(y - downY);

                // A drag starts on a horizontal fling of at least 500 px/s that is faster than the
                // vertical speed, or when x travel beats y travel and the slop. For example, dx
                // 20, dy 5 and slop 8 pass. The row also needs a menu, and the list must be idle.
                boolean allowSlide = ((Math.abs(xVelocity) >= 500 && xVelocity > yVelocity)
                        || (dx > dy && dx > touchSlop))
                        && menuWidth > 0
                        && getScrollState() == SCROLL_STATE_IDLE;//滚动视图当前的滚动状态（空闲的）
                if (allowSlide) {
                    sliding = true;
                    // Returning true takes the stream from the child, so later moves arrive in
                    // onTouchEvent.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Reaching an up or cancel here means this view never claimed the gesture; any
                // open row snaps shut without animation.
                releaseVelocityTracker();
                closeOpened();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                closeOpened();
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!getCanScroll()) {
            return super.onTouchEvent(e);
        }
        int x = (int) e.getX();
        int y = (int) e.getY();

        trackVelocity(e);

        switch (e.getAction()) {
            // A move either continues a claimed slide or re-runs the start test, because the
            // gesture can reach onTouchEvent without ever being intercepted.
            case MotionEvent.ACTION_MOVE:
                //正在滑动
                if (sliding) {
                    //移动item
                    int current = lastX - x;
                    // Scrolls only while the result stays within 0..menuWidth. For example,
                    // scrollX 90, menuWidth 100 and a step of 15 would reach 105, so the step is
                    // dropped.
                    if (touchedView.getScrollX() + current >= 0 && touchedView.getScrollX() + current <= menuWidth) {
                        touchedView.scrollBy(current, 0);
                    }
                    // lastX advances even when a step was rejected, so a refused step is discarded
                    // rather than accumulated.
                    lastX = x;
                    return true;
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    int xVelocity = (int) Math.abs(velocityTracker.getXVelocity());
                    int yVelocity = (int) Math.abs(velocityTracker.getYVelocity());
                    int dx = Math.abs(x - downX);
                    int dy = Math.abs(y - downY);

                    // Same start test as in onInterceptTouchEvent; on success, the first step is
                    // applied immediately.
                    boolean allowSlide = ((Math.abs(xVelocity) >= 500 && xVelocity > yVelocity)
                            || (dx > dy && dx > touchSlop))
                            && menuWidth > 0
                            && getScrollState() == SCROLL_STATE_IDLE;//滚动视图当前的滚动状态（空闲的）
                    if (allowSlide) {
                        //移动item
                        int current = lastX - x;
                        if (touchedView.getScrollX() + current >= 0 && touchedView.getScrollX() + current <= menuWidth) {
                            touchedView.scrollBy(current, 0);
                        }
                        lastX = x;
                        sliding = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    //动画未结束的话停止动画
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                        // Jumps the row still animating to its target before openedView is
                        // reassigned, so it is not left halfway.
                        openedView.scrollTo(scroller.getFinalX(), 0);
                    }

                    sliding = false;
                    // The released row becomes the one that computeScroll and the close methods
                    // act on.
                    openedView = touchedView;

                    //判断滑动的速度来进行item的展开或关闭
                    velocityTracker.computeCurrentVelocity(1000);//计算VelocityTracker的当前速度

                    int scrollX = openedView.getScrollX();

                    //关闭
                    if (velocityTracker.getXVelocity() >= 500) {
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    }
                    //展开
                    else if (velocityTracker.getXVelocity() <= -500) {
                        int move = menuWidth - scrollX;
                        scroller.startScroll(scrollX, 0, move, 0, Math.abs(move));
                    } else {
                        //关闭
                        if (scrollX <= menuWidth / 2) {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        }
                        //展开
                        else {
                            int move = menuWidth - scrollX;
                            scroller.startScroll(scrollX, 0, move, 0, Math.abs(move));
                        }
                    }
                    // Requests a redraw so computeScroll starts stepping the animation.
                    invalidate();
                } else {
                    //如果openedView已经展开了，则关闭它
                    if (openedView != null && openedView.getScrollX() != 0) {
                        smoothCloseOpened();
                    }
                }
                // Recycling here means the next gesture gets a fresh tracker from trackVelocity.
                releaseVelocityTracker();
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Lazily obtains the shared tracker and adds the event to it.
     */
    private void trackVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    /**
     * 关闭已展开的视图
     */
    public void smoothCloseOpened() {
        // Uses the fixed 500 ms duration regardless of distance; callers check that openedView is
        // non-null first.
        scroller.startScroll(openedView.getScrollX(), 0, -openedView.getScrollX(), 0, SCROLL_DURATION);
        invalidate();
    }

    /**
     * Instant counterpart of smoothCloseOpened; a null or already closed openedView is left alone.
     */
    public void closeOpened() {
        if (openedView != null && openedView.getScrollX() != 0) {
            openedView.scrollTo(0, 0);
        }
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame moves openedView to the current x and invalidates
        // to request the next frame.
        if (scroller.computeScrollOffset()) {
            //openView不在屏幕上可见，强制结束动画
            if (!isItemVisible(openedView)) {
                // For an off-screen row, jumping to the final x ends the animation at once with
                // the row in its target state.
                scroller.abortAnimation();
                openedView.scrollTo(scroller.getFinalX(), 0);
            } else {
                openedView.scrollTo(scroller.getCurrX(), 0);
                invalidate();
            }
        }
    }

    /**
     * clear and recycle return the tracker to the system pool; nulling it makes trackVelocity
     * obtain a new one.
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

}
