package com.selrivel.mwbox.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a looping ViewPager2 (see PageChangeCallback): with more than one real page it
 * holds a copy of the last page before the first and a copy of the first after the last.
 */
public abstract class PageBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Number of real pages. */
    public abstract int getRealCount();

    @Override
    public int getItemCount() {
        int real = getRealCount();
        return real > 1 ? real + PageChangeCallback.EXTRA_PAGE_COUNT : real;
    }

    /** The real page shown at an adapter position. */
    public int getRealPosition(int position) {
        int real = getRealCount();
        if (real <= 1) {
            return 0;
        }
        if (position == 0) {
            return real - 1;
        }
        if (position == real + 1) {
            return 0;
        }
        return position - 1;
    }
}
