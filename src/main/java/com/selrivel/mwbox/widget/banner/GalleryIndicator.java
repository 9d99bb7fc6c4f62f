/*
 * Draws a row of count page dots and highlights the one at selection, either as bitmaps (style 0)
 * or as filled circles of radius in two colors (any other style). The constructor reads style,
 * sizes and colors from XML attributes. onMeasure sizes the view from count, radius and spacing
 * when it is not given an exact size, and onDraw centers the row horizontally. next, previous and
 * setSeletion move the highlight and redraw, while setCount resets selection to 0 and requests a
 * new layout, since the wrapped width depends on count.
 */
package com.selrivel.mwbox.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;

public class GalleryIndicator extends View {


    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;

    private int count;
    private int selection = 0;
    private float spacing;
    private float radius;
    private int selectedColor;
    private int normalColor;
    private Paint paint = new Paint();
    private int style = 0;

    public GalleryIndicator(Context context, AttributeSet attrs) {

        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GalleryIndicator);
        style = a.getInt(R.styleable.GalleryIndicator_gi05_style, 0);
        // In style 0 radius is never read from the attributes and stays 0, so the wrapped size
        // comes only from padding, spacing and the fixed extra pixels; both bitmap states are
        // decoded from the same mipmap.
        if (style == 0) {
            normalBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.user_head);
            selectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.user_head);
        } else {
            radius = a.getDimension(R.styleable.GalleryIndicator_gi02_radius, 3f);
            selectedColor = a.getColor(R.styleable.GalleryIndicator_gi03_selectedColor, ContextCompat.getColor(getContext(), R.color.color_1B1B1B));
            normalColor = a.getColor(R.styleable.GalleryIndicator_gi01_normalColor,  ContextCompat.getColor(getContext(), R.color.color_FFFFFF));
        }
        count = a.getInteger(R.styleable.GalleryIndicator_gi00_count, 0);
        // Dimension defaults such as 8 here and 3f above are raw pixels, not dp.
        spacing = a.getDimension(R.styleable.GalleryIndicator_gi06_spacing, 8);
        a.recycle();

    }

    private int measureHeight(int heightMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            // wrap_content
            int desired = (int) (radius * 8f + getPaddingTop() + getPaddingBottom() + 10);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(desired, specSize);
            } else {
                result = desired;
            }
        } else {
            result = specSize;
        }

        return result;
    }

    private int measureWidth(int widthMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            // wrap_content
            int desired = (int) (getPaddingLeft() + getPaddingRight() + count * radius * 2 + (count - 1) * spacing + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(desired, specSize);
            } else {
                result = desired;
            }
        } else {
            result = specSize;
        }

        return result;
    }

    public void next() {
        // Wraps from the last index back to 0; with count 0 the test fails and selection becomes
        // 0.
        if (selection < count - 1) {
            selection++;
        } else {
            selection = 0;
        }
        invalidate();
    }

    public void previous() {
        if (selection > 0) {
            selection--;
        } else {
            // Wraps from 0 to the last index; with count 0 this sets selection to -1, so no dot
            // matches it in onDraw.
            selection = count - 1;
        }
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public int getSeletion() {
        return selection;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        // Offset that centers the row in the full width: for width 100, radius 3, count 5 and
        // spacing 8 the row is 62 px wide and left is 19. Left padding is added per dot below, on
        // top of this offset.
        float left = (getWidth() - radius * 2 * count - spacing * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            // Each dot starts one diameter plus one spacing after the previous one, which is 14 px
            // apart in the example above; bitmaps are placed by their top-left corner at the top
            // padding.
            float zero = left + getPaddingLeft() + i * (spacing + radius + radius);
            float height = getPaddingTop();
            if (style == 0) {
                if (i == selection) {
                    canvas.drawBitmap(selectedBitmap, zero, height, paint);
                } else {
                    canvas.drawBitmap(normalBitmap, zero, height, paint);
                }
            } else {
                paint.setStyle(Paint.Style.FILL);
                if (i == selection) {
                    paint.setColor(selectedColor);
                } else {
                    paint.setColor(normalColor);
                }

                // Circles are placed by their center, so radius is added to the start x, and they
                // sit at half the view height rather than at the top padding.
                canvas.drawCircle(left + getPaddingLeft() + radius + i * (spacing + radius + radius), getHeight() / 2f, radius, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setCount(int count) {
        this.count = count;
        this.selection = 0;
        this.requestLayout();
        this.invalidate();
    }

    public void setSeletion(int selection) {
        // Clamps into 0..count-1: with count 5, 9 becomes 4 and -3 becomes 0; with count 0 any
        // input becomes 0.
        this.selection = Math.max(Math.min(selection, count - 1), 0);
        this.invalidate();
    }
}
