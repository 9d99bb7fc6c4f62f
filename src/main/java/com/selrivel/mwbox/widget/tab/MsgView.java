package com.selrivel.mwbox.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red badge with a count (see ui.tabs.BadgeHelper): a round red background with a white outline.
 */
public class MsgView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        background.setColor(Color.RED);
        background.setCornerRadius(1000);
        setStrokeWidth(0);
        setBackground(background);
    }

    /** Width in pixels of the white outline; 0 draws none. */
    public void setStrokeWidth(int width) {
        background.setStroke(width, Color.WHITE);
        invalidate();
    }
}
