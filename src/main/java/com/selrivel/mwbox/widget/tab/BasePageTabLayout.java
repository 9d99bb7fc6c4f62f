/*
 * Turns a pager's page titles into a row of equal-width tabs and keeps the tab highlight, the
 * pager page and the listener in step. bind builds the tabs from the adapter and hooks a
 * page-change listener to the pager. A tap goes through setCurrentTab, which moves the pager when
 * it can. The pager's callback, or the direct fallback, ends in select, the one place that stores
 * currentTab, repaints the tabs and notifies. Each tab is a FrameLayout whose child 0 is the title
 * and child 1 is the dot, and updateTabs and setTabState rely on that order.
 */
package com.selrivel.mwbox.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrivel.mwbox.R;

import listener.OnTabSelectListener;

/**
 * Shared part of the title strips: one tab per page title of a pager, the selected tab in white,
 * the others dimmed, a red dot per tab (setTabState). Tapping a tab or swiping the pager selects
 * it and tells the listener.
 */
abstract class BasePageTabLayout extends LinearLayout {

    /**
     * Index of the selected tab, read by subclasses to find their title bean or to place the
     * underline. It survives a rebind and is clamped there.
     */
    protected int currentTab;
    private OnTabSelectListener listener;
    private ViewPager pager;
    /**
     * Kept so the next bind can detach it from the previous pager.
     */
    private ViewPager.OnPageChangeListener pageListener;

    BasePageTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A ViewGroup skips its own drawing by default, and clearing that flag keeps the layout
        // drawn.
        setWillNotDraw(false);
    }

    /** Builds one tab per page title and links the tabs with the pager. */
    protected void bind(ViewPager viewPager, PagerAdapter adapter) {
        // Starts from an empty strip, so binding again does not add a second set of tabs.
        removeAllViews();
        // Detaches the old pager, so that pager no longer selects tabs here.
        if (pager != null && pageListener != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = viewPager;
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        if (viewPager != null) {
            // A swipe calls select directly rather than setCurrentTab, so the change does not go
            // back into the pager.
            viewPager.addOnPageChangeListener(pageListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            });
        }
        // Keeps the selection inside the new tab range: with currentTab 4 and 3 tabs, min(4, 2)
        // gives 2. With no tabs, max(0, -1) gives 0.
        currentTab = Math.min(currentTab, Math.max(0, getChildCount() - 1));
        if (viewPager != null && getChildCount() > 0) {
            // Jumps to the kept page without the scroll animation.
            viewPager.setCurrentItem(currentTab, false);
        }
        updateTabs();
    }

    /**
     * Each tab gets weight 1 and width 0, so all tabs share the width equally.
     */
    protected void addTab(int position, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_13sp));
        tab.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View dot = new View(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(getContext(), R.color.color_FF0000));
        dot.setBackground(circle);
        // The dot starts hidden; setTabState shows it.
        dot.setVisibility(GONE);
        int size = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        tab.addView(dot, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        // The index is looked up when the tap happens, so it matches the tab's place in the strip
        // at that time.
        tab.setOnClickListener(v -> setCurrentTab(indexOfChild(v)));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** Selects a tab (and its page) and tells the listener. */
    public void setCurrentTab(int position) {
        // Negative positions are ignored.
        if (position < 0) {
            return;
        }
        // Tab 2 tapped while the pager shows 0 gives setCurrentItem(2), then onPageSelected(2),
        // then select(2). With no pager, an out-of-range page or the page already shown, select
        // runs at once, so tapping the current tab still notifies the listener again.
        if (pager != null && pager.getAdapter() != null && position < pager.getAdapter().getCount()
                && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position);
        } else {
            select(position);
        }
    }

    /**
     * Stores the tab before repainting and notifying, so a listener that calls getCurrentTabX
     * already sees the new index.
     */
    private void select(int position) {
        currentTab = position;
        updateTabs();
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    /** Index of the selected tab. */
    public int getCurrentTabX() {
        return currentTab;
    }

    /** Shows (VISIBLE) or hides (GONE) the red dot of a tab. */
    public void setTabState(int index, int visibility) {
        // Indexes outside the tab range are ignored.
        if (index >= 0 && index < getChildCount()) {
            ((FrameLayout) getChildAt(index)).getChildAt(1).setVisibility(visibility);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A currentTab past the last tab leaves every title dimmed. invalidate lets subclasses redraw
     * anything tied to the selected tab.
     */
    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView text = (TextView) ((FrameLayout) getChildAt(i)).getChildAt(0);
            text.setTextColor(i == currentTab ? Color.WHITE
                    : ContextCompat.getColor(getContext(), R.color.color_99FFFFFF));
        }
        invalidate();
    }
}
