/*
 * Abstract circular joystick base view. It takes its radius from XML attributes (default 200 px),
 * sizes itself to a square twice that wide, and builds a circular touch region around the centre.
 * Each touch is turned into a callback carrying the coordinates and an angle in degrees measured
 * from the centre. A press starts the gesture only when it lands inside the circle, while move, up
 * and cancel events are forwarded without a region check. Subclasses react by overriding the three
 * empty hooks.
 */
package com.selrivel.mwbox.widget.rockerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.selrivel.mwbox.R;

public abstract class RockerView extends View {
    /**
     * 摇杆半径
     */
    private int radius;
    /**
     * 按下状态
     */
    public static final int STATE_PRESSED = 1;
    /**
     * 放开状态
     */
    public static final int STATE_RELEASED = 0;
    /**
     * 没有状态
     */
    public static final int NO_STATE = -1;
    /**
     * 触摸区域
     */
    private Region touchRegion = new Region();
    /**
     * 中心点   region对象形成一个区域.
     */
    private Point center = new Point();
    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RockerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        // Must run after initAttributes, because the region is built from the radius and centre
        // that method sets.
        updateTouchRegion();
    }

    /**
     * 更新命中区域
     */
    private void updateTouchRegion() {
        Path touchRegionPath = new Path();
        touchRegionPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
        // Region.setPath requires a clip; the circle's bounding square keeps the whole disc, so
        // the resulting region is exactly the circle.
        Region clip = new Region(center.x - radius,
                center.y - radius,
                center.x + radius,
                center.y + radius);
        touchRegion.setPath(touchRegionPath, clip);
    }

    /**
     * 初始化 xml 属性
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.F1);
        radius = typedArray.getDimensionPixelSize(R.styleable.F1_rocker00_radius, 200);
        // The centre sits at (radius, radius), the middle of the 2*radius square set in onMeasure;
        // with the default 200 px it is (200, 200).
        center.x = center.y = radius;
        typedArray.recycle();
    }

    /**
     * Gets the center coordinate .
     */
    public Point getCenter() {
        // Returns a copy, so callers cannot move the centre the touch region depends on.
        return new Point(center);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent spec asked for, so layout sizes are ignored and the view is
        // measured as a 2*radius square.
        setMeasuredDimension(2 * radius, 2 * radius);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float touchX = event.getX();
        float touchY = event.getY();
//          centerX, centerY,  点为圆心的坐标轴 .
        double angle = angleOf(touchX-center.x, touchY-center.y);
        switch (action) {
            // 按下事件
            case MotionEvent.ACTION_DOWN:
                if (touchRegion.contains((int) touchX, (int) touchY)) {
                    onRockerStart(touchX, touchY, angle);
                    // Consuming the down event is what lets the following move and up events reach
                    // this view.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onRockerMove(touchX, touchY, angle);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onRockerEnd(touchX, touchY, angle);
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 返回相对x轴正方向的角度, 范围 [0, 360).
     * 向右水平方向为0度.
     */
    private double angleOf(float x, float y) {
        //  返回关于x和y标志的θ分量在-pi到pi范围内的最近值.
        double angle = Math.toDegrees(Math.atan2(y, x));
        // atan2 gives -180 to 180; negative results are shifted by 360, so -90 (a touch straight
        // above the centre) becomes 270. Only the shifted values are floored, so non-negative
        // angles keep their fraction.
        angle = angle < 0 ? Math.floor(angle + 360) : angle;
        return angle;
    }

    /**
     * 开始摇杆事件
     */
    public void onRockerStart(float x, float y, double angle) {
    }

    /**
     * 摇动事件
     */
    public void onRockerMove(float x, float y, double angle) {
    }
    /**
     * 摇动事件结束
     */
    public void onRockerEnd(float x, float y, double angle) {
    }

}
