/*
 * Radio button that can draw a cached bitmap near the top-right of its centered top compound
 * drawable. setNeedRedDot decodes the bitmap the first time the dot is enabled and requests a
 * redraw. onDraw positions the bitmap from the view width and the cached width of the drawable.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.selrivel.mwbox.R;

public class MyRadioButton extends AppCompatRadioButton {

    private int drawableWidth;
    private boolean needRedDot;
    private Bitmap dotBitmap;
    private Paint dotPaint;

    public MyRadioButton(Context context) {
        super(context);
        init();
    }

    public MyRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable. If there is none, the exception is
     * caught and 0 is returned, so the width is read again on the next call.
     */
    private int getDrawableWidth() {
        try {
            if (drawableWidth == 0) {
                drawableWidth = getCompoundDrawables()[1].getMinimumWidth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawableWidth;
    }

    /**
     * The bitmap is decoded once from resources and kept for later draws. A failed decode leaves
     * it null.
     */
    public Bitmap getBitmap() {
        try {
            if (dotBitmap == null) {
                dotBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.user_head);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dotBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Drawing needs the flag, the paint and the bitmap all to be present.
            if (!needRedDot || dotPaint == null || dotBitmap == null) return;
            // The bitmap's left edge is 20 px left of the right edge of the centered drawable. For
            // example, width 200 and drawable 50 give 105, and the bitmap is placed at the top of
            // the view.
            int width = (getWidth() + getDrawableWidth()) / 2 - 20;
            canvas.drawBitmap(dotBitmap, width, 0, dotPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否需要小圆点
     **/
    public void setNeedRedDot(boolean need) {
        if (needRedDot == need) return;
        needRedDot = need;
        if (needRedDot) {
            getBitmap();
        }
        invalidate();
    }
}
