/*
 * Custom View that draws its items as a vertical column centred on the selected row, framed by two
 * lines, and changes the selection by touch. currentPosition and offset together place every row:
 * each item sits at its index distance from the selection times the row height, plus the drag
 * offset. Each move shifts offset, and every half row the selection steps while the drawn
 * positions stay put. Lifting or cancelling resets offset to zero, which snaps to the selected
 * row; setData resets both values.
 */
package com.selrivel.mwbox.widget.picker.wheelview.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.selrivel.mwbox.widget.picker.wheelview.annotation.ItemTextAlign;

import java.util.ArrayList;
import java.util.List;

import wheel.TextProvider;

/**
 * Vertical picker wheel: VISIBLE_ITEMS rows, the middle one selected. Dragging scrolls the items
 * and lifting the finger snaps to the nearest one. An item's text is its provideText() when it
 * is a TextProvider, else String.valueOf(item). The layout editor previews createDefaultData().
 */
public class WheelView extends View {

    /**
     * The number of rows the view asks for in height; other rows still draw wherever they fit.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private List<?> data = new ArrayList<>();
    /**
     * Kept inside the data range by the touch loops, and set to 0 by setData.
     */
    private int currentPosition;
    /**
     * The pixel shift of every row from its rest place; after each move it stays within half a row
     * unless the selection is at an end.
     */
    private float offset;
    private float lastY;
    private int itemHeight;
    /**
     * Fixed at CENTER, so text is always drawn centred on x = width / 2.
     */
    @ItemTextAlign
    private final int textAlign = ItemTextAlign.CENTER;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 15sp converted to pixels for the current display density.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        paint.setTextAlign(textAlign == ItemTextAlign.CENTER ? Paint.Align.CENTER : Paint.Align.LEFT);
        linePaint.setColor(Color.LTGRAY);
        // Each row is twice the font's line spacing tall; onMeasure asks for five rows.
        itemHeight = (int) (paint.getFontSpacing() * 2);
        if (isInEditMode()) {
            setData(createDefaultData());
        }
    }

    /** Items shown by the layout editor. */
    public List<?> createDefaultData() {
        List<String> preview = new ArrayList<>();
        for (int i = 1; i <= VISIBLE_ITEMS; i++) {
            preview.add("item " + i);
        }
        return preview;
    }

    /** Replaces the items (null: none) and selects the first. */
    public void setData(List<?> data) {
        // Null becomes an empty list, so drawing and touch handling can call size() without a
        // check.
        this.data = data != null ? data : new ArrayList<>();
        currentPosition = 0;
        offset = 0;
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    /** The selected item, or null when there are none. */
    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        // currentPosition is 0 for empty data, so the bound check returns null.
        return currentPosition < data.size() ? (T) data.get(currentPosition) : null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private String textOf(Object item) {
        return item instanceof TextProvider ? ((TextProvider) item).provideText() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 40 px rows and no padding request 200 px, subject to the parent's spec.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // Half of ascent plus descent; subtracting it centres the glyphs vertically on y.
        float textOffset = (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < data.size(); i++) {
            // Example: row height 40, selection 2 and offset 10 draw item 3 at centre + 50.
            float y = centerY + (i - currentPosition) * itemHeight + offset;
            // Rows more than one row height beyond either edge are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == currentPosition ? Color.BLACK : Color.GRAY);
            canvas.drawText(textOf(data.get(i)), x, y - textOffset, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel does not take the touch, so the event can go to its parents.
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Moving past half a row makes the next row the selected one.
                while (offset > itemHeight / 2f && currentPosition > 0) {
                    // Stepping the selection and subtracting a row leaves every item where it was:
                    // offset 25 with 40 px rows becomes offset -15 with the previous item
                    // selected.
                    currentPosition--;
                    offset -= itemHeight;
                }
                // At either end the loops stop, so offset can grow past half a row while the first
                // or last item stays selected.
                while (offset < -itemHeight / 2f && currentPosition < data.size() - 1) {
                    currentPosition++;
                    offset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The snap is immediate, with no animation; the selection stays on whichever row
                // was nearest the centre after the last move.
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
