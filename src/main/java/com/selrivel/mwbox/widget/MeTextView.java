/*
 * Text view that skips redundant text updates and can paint a red dot beside its top compound
 * drawable. setNeedRedDot loads the dot size and paint the first time the dot is enabled, then
 * requests a redraw. onDraw places the dot using the view width and the cached width of the top
 * drawable that setDrawableTop installs.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;

/**
 * 控制text是否更新和小圆点显示的view
 **/
public class MeTextView extends AppCompatTextView {

    /**
     * Cached minimum width of the top drawable. A value of 0 means it has not been read yet, so a
     * view with no top drawable retries on every call.
     */
    private int drawableWidth;
    private Paint redDotPaint;
    private int dotRadius;
    private boolean needRedDot;

    public MeTextView(Context context) {
        this(context, null);
    }

    public MeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable. If there is none, the null access is
     * caught and 0 is returned.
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
     * Reads the 4dp radius and creates an anti-aliased paint once. The color is applied at draw
     * time.
     */
    private void getRes() {
        if (dotRadius == 0 || redDotPaint == null) {
            dotRadius = getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
            redDotPaint = new Paint();
            redDotPaint.setAntiAlias(true);
        }
    }

    /**
     * 设置text，防止重复setText
     **/
    public void setTextIfChanged(CharSequence s) {
        // Null or empty input always clears the text. Other input is set only when its content
        // differs from the current text.
        if (!TextUtils.isEmpty(s)) {
            if (!TextUtils.equals(s, getText())) {
                setText(s);
            }
        } else {
            setText("");
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (!needRedDot || redDotPaint == null) return;
            // x is a fifth of the drawable width left of the right edge of a centered top
            // drawable. For example, width 200 and drawable 50 give 125 - 10 = 115. y is a fixed
            // 8dp.
            int width = (getWidth() + getDrawableWidth()) / 2 - getDrawableWidth() / 5;
            int height = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
            redDotPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_FF0000));
            canvas.drawCircle(width, height, dotRadius, redDotPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置单组件上边图标
     **/
    public void setDrawableTop(int drawable) {
        Drawable res = ContextCompat.getDrawable(getContext(), drawable);
        if (res != null) {
            // setCompoundDrawables draws with the bounds as given, so they must be set here.
            res.setBounds(0, 0, res.getMinimumWidth(), res.getMinimumHeight());
            setCompoundDrawables(null, res, null, null);
        }
    }

    /**
     * 设置是否需要小圆点
     **/
    public void setNeedRedDot(boolean need) {
        if (needRedDot == need) return;
        needRedDot = need;
        if (needRedDot) {
            getRes();
        }
        invalidate();
    }

}
