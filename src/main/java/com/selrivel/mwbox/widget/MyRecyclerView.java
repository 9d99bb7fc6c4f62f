/*
 * Recycler view that can record the horizontal scroll delta from the most recent scroll callback
 * and report it on request.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向滚动recycle
 **/

public class MyRecyclerView extends RecyclerView {

    private int horizontalOffset;

    public MyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call registers another listener. Every listener writes the same value, so repeated
     * calls change nothing except the number of listeners.
     */
    public void trackHorizontalOffset() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stores only the latest delta, not a running total. It stays 0 until this method
                // is called and a scroll happens.
                horizontalOffset = dx;
            }
        });
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

}
