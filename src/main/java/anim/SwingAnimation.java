/*
 * Rotates the target through four equal quarters of each run: middle to left, left back to middle,
 * middle to right, right back to middle, each quarter moving linearly. The pivot is resolved once
 * in initialize, from its type and value against the target's and the parent's size.
 * applyTransformation then reads that stored pivot on every frame, so initialize has to run before
 * the first frame.
 */
package anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotation that swings from the middle angle to the left one, back, to the right one and back,
 * once per duration, about the given pivot.
 */
public class SwingAnimation extends Animation {

    private final float middle;
    private final float left;
    private final float right;
    private final int pivotXType;
    private final float pivotXValue;
    private final int pivotYType;
    private final float pivotYValue;
    /**
     * Pivot in pixels, set only by initialize; it is 0 until then.
     */
    private float pivotX;
    private float pivotY;

    public SwingAnimation(float middle, float left, float right, int pivotXType, float pivotXValue,
                          int pivotYType, float pivotYValue) {
        this.middle = middle;
        this.left = left;
        this.right = right;
        this.pivotXType = pivotXType;
        this.pivotXValue = pivotXValue;
        this.pivotYType = pivotYType;
        this.pivotYValue = pivotYValue;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees;
        // Each branch scales its quarter back to 0..1 by multiplying by 4. With middle 0, left -30
        // and right 30, a time of 0.125 gives 0 + (-30) * 0.125 * 4 = -15, and a time of 0.625
        // gives 30 * 0.125 * 4 = 15.
        if (interpolatedTime < 0.25f) {
            degrees = middle + (left - middle) * interpolatedTime * 4;
        } else if (interpolatedTime < 0.5f) {
            degrees = left + (middle - left) * (interpolatedTime - 0.25f) * 4;
        } else if (interpolatedTime < 0.75f) {
            degrees = middle + (right - middle) * (interpolatedTime - 0.5f) * 4;
        } else {
            // At time 1.0 this gives right + (middle - right) * 1 = middle, so each run ends where
            // it started.
            degrees = right + (middle - right) * (interpolatedTime - 0.75f) * 4;
        }
        t.getMatrix().setRotate(degrees, pivotX, pivotY);
    }
}
