/*
 * Forwards ViewPager2 page events to a PageChangeListener for a looping pager, turning adapter
 * positions into real page positions through the adapter first. When scrolling comes to rest on
 * adapter item 0, it jumps without animation to item getPageCount(). When it rests on the last
 * item, it jumps to item 1. For example, with 5 items and 3 real pages, resting on 0 jumps to 3
 * and resting on 4 jumps to 1. The scrolling flag, set by scroll-state events, decides whether a
 * selection is reported. selectedPosition keeps the last reported adapter position for the idle
 * handler to check.
 */
package com.selrivel.mwbox.widget;

import androidx.annotation.Px;
import androidx.viewpager2.widget.ViewPager2;

public class PageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public static final int NO_POSITION = -1;
    public static final int EXTRA_PAGE_COUNT = 2;

    private ViewPager2 viewPager;
    private PageBaseAdapter adapter;
    private PageChangeListener listener;
    private boolean scrolling;
    /**
     * Stays NO_POSITION until a selection arrives during a drag or settle, so reaching idle before
     * that never triggers a jump.
     */
    private int selectedPosition = NO_POSITION;

    public PageChangeCallback(ViewPager2 viewPager, PageBaseAdapter adapter, PageChangeListener listener) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        this.listener = listener;
    }

    public int getCurrentItem() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public int getPageCount() {
        return adapter != null ? adapter.getRealCount() : 0;
    }

    public int getRealPosition(int position) {
        return adapter != null ? adapter.getRealPosition(position) : 0;
    }

    public void setCurrentPage(int position, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager2.SCROLL_STATE_DRAGGING:
                scrolling = true;
                break;
            case ViewPager2.SCROLL_STATE_IDLE:
                // Cleared before the jump below, so the onPageSelected caused by the non-animated
                // setCurrentItem is not reported to the listener as a new page.
                scrolling = false;
                // Only the two edge items cause a jump. Any inner position leaves the pager where
                // it stopped.
                if (selectedPosition != NO_POSITION) {
                    if (selectedPosition == 0) {
                        setCurrentPage(getPageCount(), false);
                    } else if (selectedPosition == getItemCount() - 1) {
                        setCurrentPage(1, false);
                    }
                }
                break;
            case ViewPager2.SCROLL_STATE_SETTLING:
                scrolling = true;
                break;
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The incoming position is replaced by the real position, and that value is then compared
        // with the adapter's current item minus one before forwarding.
        position = getRealPosition(position);
        if (listener != null && position == getCurrentItem() - 1) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selections that arrive while idle, such as programmatic jumps, are dropped, and
        // selectedPosition keeps its previous value.
        if (scrolling) {
            selectedPosition = position;
            position = getRealPosition(position);
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }
    }

    public interface PageChangeListener {

        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels);

        void onPageSelected(int position);
    }
}
