/*
 * A wheel view whose items are numbers: by default the integers 1 to 10, or an ascending int or
 * float range stepped from the lower bound and handed to the parent wheel through setData,
 * replacing its current data.
 */
package com.selrivel.mwbox.widget.picker.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字的滚轮的视图容易加载int range和float range.
 */
public class NumberWheelView extends WheelView {

    public NumberWheelView(Context context) {
        super(context);
    }

    public NumberWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public List<?> createDefaultData() {
        List<Integer> data = new ArrayList<>();
        for (int i = 1; i <= 10; i++) data.add(i);
        return data;
    }

    /**
     * 设置float Range
     */
    public void setFloatRange(float startNumber, float endNumber, float step) {
        // The bounds are ordered first, so reversed arguments still produce an ascending list.
        float start = Math.min(startNumber, endNumber);
        float end = Math.max(startNumber, endNumber);
        // The capacity is only a sizing hint; the list still grows as the loop adds values, and
        // the end itself is included when a step lands on it exactly.
        List<Float> mRange = new ArrayList<>((int) ((end-start) / step));
        while(start <= end) {
            mRange.add(start);
            start += step;
        }
        super.setData(mRange);
    }

    /**
     *设置integer Range
     */
    public void setIntRange(int startNumber, int endNumber, int step) {
        // Example: setIntRange(10, 2, 3) orders the bounds to 2 and 10 and yields 2, 5, 8; the
        // next value, 11, passes the end and stops the loop.
        int start = Math.min(startNumber, endNumber);
        int end = Math.max(startNumber, endNumber);
        List<Integer> mRange = new ArrayList<>((end-start) / step);
        while(start <= end) {
            mRange.add(start);
            start += step;
        }
        super.setData(mRange);
    }

}
