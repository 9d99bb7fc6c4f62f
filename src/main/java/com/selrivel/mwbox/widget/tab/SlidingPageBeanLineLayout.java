/*
 * Adds a short bar along the bottom edge, centred under the selected tab, and redraws it whenever
 * the tab highlight is updated.
 */
package com.selrivel.mwbox.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;

/**
 * SlidingPageBeanLayout with a line under the selected tab.
 */
public class SlidingPageBeanLineLayout extends SlidingPageBeanLayout {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    private final int lineWidth;

    public SlidingPageBeanLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(ContextCompat.getColor(context, R.color.color_FCCF44));
        lineHeight = getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
        lineWidth = getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the bar sits on top of the tabs.
        super.dispatchDraw(canvas);
        // Null when currentTab is outside the tab range, and then no bar is drawn.
        View tab = getChildAt(currentTab);
        if (tab != null) {
            float center = (tab.getLeft() + tab.getRight()) / 2f;
            // lineWidth is a half-width: with a centre at 100 and lineWidth 15 the bar spans 85 to
            // 115, and it is lineHeight tall up from the bottom.
            canvas.drawRect(center - lineWidth, getHeight() - lineHeight, center + lineWidth, getHeight(), linePaint);
        }
    }
}
