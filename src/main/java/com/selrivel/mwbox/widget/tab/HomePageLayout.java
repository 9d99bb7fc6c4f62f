/*
 * A horizontally scrolling row of text tabs. setTabs inflates one RefreshView per title into an
 * inner LinearLayout, and a tap makes that tab current, restyles every tab and reports the index
 * to an OnTabSelectListener. A style attribute picks the spacing, while colors, text size and
 * selected background are identical for both styles. The current index is shared by taps,
 * setCurrentTab and saved instance state. A listener must be set before taps can change the
 * selection.
 */
package com.selrivel.mwbox.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.RefreshView;

import listener.OnTabSelectListener;

/**
 * 描述: 首页切换 <br>
 */
public class HomePageLayout extends HorizontalScrollView {
    private Context context;
    /**
     * The scroll view's only child. Child indices here are the tab positions used everywhere else.
     */
    private LinearLayout tabContainer;
    private int currentTab;
    private int tabCount;
    private Drawable selectedBackground;
    private Drawable normalBackground;
    private int tabPadding;
    private int leftMargin;
    private int rightMargin;
    private float normalTextSize;
    private float selectedTextSize;
    private int selectedTextColor;
    private int normalTextColor;
    private int layoutMode;
    /**
     * Style 0 gives no margins and 15dp side padding; style 1 gives 10dp/12dp margins and 9dp
     * padding. Any other value leaves sizes, margins, padding and colors at zero and both
     * backgrounds null.
     */
    private int styleType;
    private OnTabSelectListener tabListener;

    public HomePageLayout(Context context) {
        this(context, null, 0);
    }

    public HomePageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab row to at least the viewport width. Turning clipping off lets the row
        // draw beyond the scroll view's bounds and padding.
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        this.context = context;
        this.tabContainer = new LinearLayout(context);
        addView(tabContainer);
        // Only the style attribute is read; every other visual value comes from applyStyle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.r0, defStyleAttr, 0);
        styleType = typedArray.getInteger(R.styleable.r0_hpl00_style, 0);
        applyStyle(context);
        typedArray.recycle();
    }

    private void applyStyle(Context context) {
        if (styleType == 0) {
            // Text sizes are stored in pixels, matching the COMPLEX_UNIT_PX unit used when tabs
            // are styled.
            selectedTextSize = normalTextSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_13sp);
            leftMargin = 0;
            rightMargin = 0;
            tabPadding = context.getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
            selectedTextColor = ContextCompat.getColor(context, R.color.color_1B1B1B);
            normalTextColor = ContextCompat.getColor(context, R.color.color_1B1B1B);
            selectedBackground = ContextCompat.getDrawable(context, R.drawable.bg_toast_app);
            normalBackground = null;
        } else if (styleType == 1) {
            selectedTextSize = normalTextSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_13sp);
            leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
            rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
            tabPadding = context.getResources().getDimensionPixelSize(R.dimen.dimen_9dp);
            selectedTextColor = ContextCompat.getColor(context, R.color.color_1B1B1B);
            normalTextColor = ContextCompat.getColor(context, R.color.color_1B1B1B);
            selectedBackground = ContextCompat.getDrawable(context, R.drawable.bg_toast_app);
            normalBackground = null;
        }
    }

    private void clearTabState() {
    }

    private void addTab(final int position, String title, RefreshView tabView) {
        if (tabView != null && title != null) {
            tabView.setSafeText(title);
        }
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time from the view's index in the row, not
                // taken from the addTab argument.
                int position = tabContainer.indexOfChild(v);
                if (position != -1) {
                    // Re-tapping the current tab does nothing. Without a listener, the selection
                    // does not change either.
                    if (currentTab != position && tabListener != null) {
                        currentTab = position;
                        clearTabState();
                        highlightTab(position);
                        tabListener.onTabSelect(position);
                    }
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Zero means keep the default, so style 0 adds no margins and leaves the layout's own
        // padding.
        if (leftMargin != 0) {
            layoutParams.leftMargin = leftMargin;
        }
        if (rightMargin != 0) {
            layoutParams.rightMargin = rightMargin;
        }
        if (tabPadding != 0) {
            tabView.setPadding(tabPadding, 0, tabPadding, 0);
        }
        // Inserted at the given index. setTabs passes the current child count, so tabs are
        // appended in title order.
        tabContainer.addView(tabView, position, layoutParams);
    }

    /**
     * Styles the tab at position as selected and all others as normal. The loop runs to tabCount,
     * which also counts skipped null titles. getChildAt returns null past the last child, so the
     * null check skips those slots.
     */
    private void highlightTab(int position) {
        for (int i = 0; i < tabCount; i++) {
            RefreshView tabView = (RefreshView) tabContainer.getChildAt(i);
            boolean isSelect = i == position;
            if (tabView != null) {
                if (isSelect) {
                    tabView.setSelected(true);
                    if (selectedBackground == null) {
                        tabView.setBackgroundResource(0);
                    } else {
                        tabView.setBackground(selectedBackground);
                    }
                    tabView.setFakeBoldText(true);
                    tabView.setTextColor(selectedTextColor);
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    tabView.setSelected(false);
                    if (normalBackground == null) {
                        tabView.setBackgroundResource(0);
                    } else {
                        tabView.setBackground(normalBackground);
                    }
                    tabView.setFakeBoldText(false);
                    tabView.setTextColor(normalTextColor);
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
            }
        }
    }

    /**
     * Applies the same styling as highlightTab, but driven by the stored currentTab. It is used
     * right after the tabs are rebuilt.
     */
    private void refreshSelectedTab() {
        for (int position = 0; position < tabCount; position++) {
            RefreshView tabView = (RefreshView) tabContainer.getChildAt(position);
            if (tabView != null) {
                if (position == currentTab) {
                    tabView.setSelected(true);
                    if (selectedBackground == null) {
                        tabView.setBackgroundResource(0);
                    } else {
                        tabView.setBackground(selectedBackground);
                    }
                    tabView.setFakeBoldText(true);
                    tabView.setTextColor(selectedTextColor);
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    tabView.setSelected(false);
                    if (normalBackground == null) {
                        tabView.setBackgroundResource(0);
                    } else {
                        tabView.setBackground(normalBackground);
                    }
                    tabView.setFakeBoldText(false);
                    tabView.setTextColor(normalTextColor);
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Replaces all tabs and skips null titles. currentTab is kept, so after the rebuild the tab at
     * that index shows as selected: with currentTab 2 and three new titles, the third is
     * highlighted.
     */
    public void setTabs(String[] tabs) {
        tabContainer.removeAllViews();
        this.tabCount = tabs.length;
        int position = 0;
        while (position < tabCount) {
            RefreshView tabView = (RefreshView) View.inflate(context, R.layout.layout_tab_home, null);
            String tabViewText = tabs[position];
            if (tabViewText != null) {
                addTab(tabContainer.getChildCount(), tabViewText.toString(), tabView);
            }
            position++;
        }
        refreshSelectedTab();
    }

    /**
     * Reports tab 0 to the listener without changing currentTab or restyling any tab.
     */
    public void selectFirstTab() {
        if (tabListener != null) {
            tabListener.onTabSelect(0);
        }
    }

    /**
     * Rounds to nearest: 10dp at density 2.75 is 27.5, and adding 0.5 gives 28.
     */
    public int dpToPx(float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Uses the same rounding with the font-scaled density: 14sp at 3.0 is 42, and adding 0.5 still
     * truncates to 42.
     */
    public int spToPx(float sp) {
        return (int) ((sp * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state and the current index in a Bundle. onRestoreInstanceState
        // unwraps them under the same keys.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", currentTab);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            currentTab = bundle.getInt("mCurrentTab");
            state = bundle.getParcelable("instanceState");
            // Restyles only for a non-zero index when tabs already exist; for index 0 the tabs
            // keep their current styling. The unwrapped superclass state is passed on either way.
            if (currentTab != 0 && tabContainer.getChildCount() > 0) {
                clearTabState();
                highlightTab(currentTab);
            }
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Selects and restyles from code without notifying the listener.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        highlightTab(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabListener = listener;
    }
}
