/*
 * Draws a bitmap badge near the top of a radio button, beside its label. setTip works out the
 * badge position once. The x comes from the label's width in bold 13sp and an even share of the
 * screen width minus 24dp, and the y is 10dp. setTip then decodes the bitmap, and onDraw paints it
 * after the normal button drawing.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.utils.AppUtils;

public class TipRadioButton extends AppCompatRadioButton {

    /**
     * textX of 0 means no position yet, so layoutText measures only until it succeeds once.
     */
    private int textX, textY;
    private Paint paint;
    private Bitmap icon;
    private boolean iconDrawn = false;

    public TipRadioButton(Context context) {
        super(context);
    }

    public TipRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TipRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * count is the number of equal slots across the screen width. With count 3, the badge sits at
     * half the slot plus half the text width; otherwise it uses a quarter of the text width. For
     * example, a 1080 px screen with 24dp at 72 px and count 3 gives a 336 px slot, and an 80 px
     * label gives textX 208.
     */
    private void layoutText(int count) throws Exception {
        if (textX == 0) {
            if (!TextUtils.isEmpty(getText())) {
                paint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
                paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dimen_13sp));
                Rect bounds = new Rect();
                paint.getTextBounds(getText().toString(), 0, getText().length(), bounds);
                int tw = bounds.width();
                if (tw != 0) {
                    int scw = (AppUtils.getScreenWidth(getContext())
                            - getContext().getResources().getDimensionPixelSize(R.dimen.dimen_24dp)) / count;
                    if (count == 3) {
                        textX = (scw / 2 + tw / 2);
                    } else {
                        textX = (scw / 2 + tw / 4);
                    }
                    textY = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
                }
                // reset clears the text size and bold flag; afterwards the Paint serves only
                // drawBitmap.
                paint.reset();
            }
        }
    }

    /**
     * Draws nothing until both the position and the bitmap exist; iconDrawn is set on each draw.
     */
    public void drawTip(Canvas canvas) {
        if (textX != 0 && icon != null && paint != null) {
            iconDrawn = true;
            canvas.drawBitmap(icon, textX, textY, paint);
        }
    }

    /**
     * The badge appears on the next onDraw pass; an exception from measuring or decoding is
     * printed and not rethrown.
     */
    public void setTip(int count, int layoutId) {
        try {
            layoutText(count);
            icon = BitmapFactory.decodeResource(getResources(), layoutId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTip(canvas);
    }
}
