/*
 * Progress bar that draws the normal bar and then overlays a white slanted parallelogram at the
 * current progress position. The position treats progress as a percentage of the measured width.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;

/**
 * 在当前进度位置绘制斜向指示块的进度条
 **/
public class MyProgressBar extends ProgressBar {
    public Paint paint;
    /**
     * The path is reused and reset on each draw, so no new path is allocated per frame.
     */
    public Path path = new Path();

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.color_FFFFFF));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, width 300 and progress 40 give 120.
        float currentWidth = getMeasuredWidth() * getProgress() / 100f;
        // The slant offset is twice the bar height. For a bar 10 high, the top edge spans x to
        // x+20 and the bottom edge spans x-20 to x.
        int height = getMeasuredHeight() * 2;
        path.reset();
        path.moveTo(currentWidth + height, 0);
        path.lineTo(currentWidth, getMeasuredHeight());
        path.lineTo(currentWidth - height, getMeasuredHeight());
        path.lineTo(currentWidth, 0);
        path.close();
        canvas.drawPath(path, paint);
    }

}
