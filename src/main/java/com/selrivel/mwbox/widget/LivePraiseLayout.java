/*
 * Draws a short-lived image wherever the layout is double-tapped. Each image grows in, rotates,
 * and after about two seconds shrinks and is removed. ViewRemoveListener counts these animations,
 * and when the last remaining child finishes it reports a burst of five or more to the listener
 * before starting the count again. release stops all later removal and reporting.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.utils.AppUtils;

import app.util2.ImageLoader;

/**
 * 点赞动画
 */
public class LivePraiseLayout extends FrameLayout {

    public interface LivePraiseListener {
        void onPraise(int praiseCount);
    }

    public GestureDetector gestureDetector;

    private boolean released = false;
    /**
     * One 70dp square parameter object is shared by every spawned image.
     */
    private FrameLayout.LayoutParams itemParams;//点赞动画的布局参数
    private LivePraiseListener listener;

    private boolean doubleTapEnabled = true;
    private int praiseCount = 0;
    /**
     * Used to turn a touch position into a pivot given as a fraction of the parent.
     */
    private int screenWidth, screenHeight;

    /**
     * Cycles 1 to 10 to pick the next image resource in turn.
     */
    private int imageIndex = 0;

    public LivePraiseLayout(@NonNull Context context) {
        this(context, null);
    }

    public LivePraiseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePraiseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new DoubleTapListener());
        int size = getResources().getDimensionPixelSize(R.dimen.dimen_70dp);
        itemParams = new FrameLayout.LayoutParams(size, size);
        screenWidth = AppUtils.getScreenWidth(context);
        screenHeight = AppUtils.getScreenHeight(context);
    }

    public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is needed for the detector to receive the rest of the
            // gesture, including the second tap.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTapEnabled) {
                try {
                    AppCompatImageView itemImage = getImageView();
                    addView(itemImage);
                    // The image's top-left corner is placed at the touch point.
                    itemImage.setX(e.getX());
                    itemImage.setY(e.getY());
                    itemImage.startAnimation(buildAnimation(itemImage, e.getX(), e.getY()));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            return false;
        }
    }

    private AppCompatImageView getImageView() throws Exception {
        // The index wraps from 10 back to 1, so the resource names run from live_z1 to live_z10.
        if (imageIndex >= 10) {
            imageIndex = 1;
        } else {
            imageIndex += 1;
        }
        AppCompatImageView itemImage = new AppCompatImageView(getContext());
        itemImage.setLayoutParams(itemParams);
        ImageLoader.loadResource(itemImage, AppUtils.getResourceId(getContext(), "live_z" + imageIndex));
        return itemImage;
    }

    private AnimationSet buildAnimation(AppCompatImageView itemImage, float startX, float startY) throws Exception {
        // The pivot is the touch position as a fraction of the screen. Example: x 540 on a
        // 1080-pixel-wide screen gives 0.5. A value at or outside 0 or 1 falls back to the centre.
        float scaleX = startX / screenWidth;
        float scaleY = startY / screenHeight;

        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_PARENT, scaleX >= 1 || scaleX <= 0 ? 0.5f : scaleX,
                Animation.RELATIVE_TO_PARENT, scaleY >= 1 || scaleY <= 0 ? 0.5f : scaleY);
        scaleAnim.setDuration(500);
        scaleAnim.setFillAfter(true);

        animationSet.addAnimation(scaleAnim);

        RotateAnimation rotateAnim = new RotateAnimation(20, 0,
                Animation.RELATIVE_TO_PARENT, 0.5f,
                Animation.RELATIVE_TO_PARENT, 0.5f);
        // Offsets put the phases in order: grow over 0–500 ms, rotate 20° back to 0 over 500–1000
        // ms, hold, then shrink over 2000–3000 ms.
        rotateAnim.setStartOffset(500);
        rotateAnim.setDuration(500);
        rotateAnim.setFillAfter(true);

        animationSet.addAnimation(rotateAnim);

        ScaleAnimation scaleAnim2 = new ScaleAnimation(1, 0, 1, 0);
        scaleAnim2.setDuration(1000);
        scaleAnim2.setStartOffset(2000);
        // Only the final shrink phase carries the listener, which does the counting and the
        // removal.
        scaleAnim2.setAnimationListener(new ViewRemoveListener(itemImage));

        animationSet.addAnimation(scaleAnim2);
        return animationSet;
    }

    public class ViewRemoveListener implements Animation.AnimationListener {
        private View view;

        public ViewRemoveListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            praiseCount++;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (view != null && !released) {
                try {
                    // Only this image is left, so the burst is over. Example: six quick double
                    // taps report onPraise(6), while three are dropped and the count returns to 0.
                    if (getChildCount() <= 1) {
                        if (praiseCount >= 5 && listener != null) {
                            listener.onPraise(praiseCount);
                        }
                        praiseCount = 0;
                    }
                    // The removal is posted so it happens after the running animation callback,
                    // not inside it.
                    post(() -> {
                        removeItem();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        private void removeItem() {
            if (!released) {
                view.clearAnimation();
                removeView(view);
                view = null;
            }
        }
    }

    public void release() {
        try {
            released = true;
            // Setting released first makes any pending ViewRemoveListener callbacks skip their
            // work.
            removeAllViews();
            gestureDetector = null;
            itemParams = null;
            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its onDown result of true means the layout
        // consumes the touch.
        return gestureDetector.onTouchEvent(event);
    }

    public void setDoubleTap(boolean enable) {
        doubleTapEnabled = enable;
    }

    public void setOnLivePraiseListener(LivePraiseListener listener) {
        this.listener = listener;
    }
}
