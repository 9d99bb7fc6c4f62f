/*
 * Lets a constraint layout be dragged within its parent and, when adsorb is set, snap to the left
 * or right screen edge on release. ACTION_DOWN records the grab point, and each ACTION_MOVE past
 * the touch slop moves the view with layout() and saves the new bounds. ACTION_UP or ACTION_CANCEL
 * then snaps the view and notifies the listener. A parent re-layout would put the view back where
 * its constraints place it, so a listener on the parent re-applies the saved bounds after a drag.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 拖动贴边
 */
public class DragConstraintLayout extends ConstraintLayout implements View.OnLayoutChangeListener {
    private boolean scrollEnabled = true;
    public boolean dragging = false;
    private boolean adsorb = true;//是否自动贴边，默认为 true

    /**
     * Read once at construction from the default display; snapping uses this, not the parent
     * width.
     */
    public int screenWidth = getScreenWidth();

    private float downX;
    private float downY;
    private int top;
    private int right;
    private int bottom;
    private int left;

    private int parentWidth;
    private int parentHeight;

    private boolean positioned;

    private DragChangeStopListener changeStopListener;


    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public DragConstraintLayout(Context context) {
        this(context, null);
    }

    public boolean isAdsorb() {
        return adsorb;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeOnLayoutChangeListener(this);
            parent.addOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeOnLayoutChangeListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // positioned becomes true on the first drag move, and nonzero right and bottom mean saved
        // bounds exist.
        if (positioned && this.right != 0 && this.bottom != 0) {
            // 父布局重新布局时恢复拖动后的位置
            layout(this.left, this.top, this.right, this.bottom);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getParent() instanceof ViewGroup) {
            // These are read only when this view's own size changes, so the drag bounds reflect
            // the parent's size at that moment.
            parentWidth = ((ViewGroup) getParent()).getWidth();
            parentHeight = ((ViewGroup) getParent()).getHeight();
        }
    }

    public DragConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                int touchSlop = ViewConfiguration.get(getContext())
                        .getScaledTouchSlop();
                float moveX = event.getX();
                float moveY = event.getY();
                // Event coordinates are relative to the view, which layout() moves along with the
                // finger. The offset is therefore the finger's travel since the last move, which
                // keeps the grab point under the finger.
                float offsetX = moveX - downX;
                float offsetY = moveY - downY;
                if (Math.abs(touchSlop) < Math.abs(offsetX) || Math.abs(touchSlop) < Math.abs(offsetY)) {
                    dragging = true;
                }
                // Once the slop is passed on either axis, dragging stays true until UP or CANCEL,
                // so later small moves still drag.
                if (dragging) {
                    left = (int) (getX() + offsetX);
                    top = (int) (getY() + offsetY);
                    right = (int) (getX() + getWidth() + offsetX);
                    bottom = (int) (getY() + getHeight() + offsetY);
                    // Each axis is checked on its own, and a move that would leave the parent is
                    // dropped for that axis only. Example: with getX() 10 and offsetX -15, left
                    // would be -5, so the horizontal position stays at 10 while the vertical one
                    // can still change.
                    if (left < 0 || right > parentWidth) {
                        left = (int) getX();
                        right = (int) getX() + getWidth();
                    }
                    if (top < 0 || bottom > parentHeight) {
                        top = (int) getY();
                        bottom = (int) getY() + getHeight();
                    }
                    layout(left, top, right, bottom);
                    positioned = true;
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Returning true below skips the superclass UP handling, so a drag does not
                    // end as a click. setPressed clears any pressed state that the DOWN passed to
                    // super may have set.
                    setPressed(false);
                    if (adsorb) { // 是否自动贴边
                        // The center is compared with half the screen width using integer
                        // division. Example: screen 1080, width 200 and left 500 give a center of
                        // 600, above 540, so the view moves to 880..1080.
                        if (left + getWidth() / 2 > screenWidth / 2) { // 贴右边
                            right = screenWidth;
                            left = right - getWidth();
                        } else { // 贴左边
                            left = 0;
                            right = getWidth();
                        }

                        layout(left, top, right, bottom);
                        if (null != changeStopListener) {
                            // isHide is true for a left snap and false for a right one. With
                            // adsorb off, release does no layout and no callback.
                            if (left == 0) {
                                changeStopListener.onChangeStop(true);
                            } else if (right >= screenWidth) {
                                changeStopListener.onChangeStop(false);
                            }

                        }
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 设置是否自动贴边，默认为 true.
     *
     * @param adsorb 是否自动贴边
     */
    public void setAdsorb(boolean adsorb) {
        this.adsorb = adsorb;
    }

    public void setChangeStopListener(DragChangeStopListener changeStopListener) {
        this.changeStopListener = changeStopListener;
    }

    public interface DragChangeStopListener {
        void onChangeStop(boolean isHide);
    }

    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }
}
