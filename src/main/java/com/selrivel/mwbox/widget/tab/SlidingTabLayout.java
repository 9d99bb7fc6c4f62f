/*
 * Gives the base tab strip a ViewPager2 of fragments in place of a ViewPager, without calling
 * bind. setViewPager builds the tabs from the titles, sets a fragment adapter and registers a page
 * callback. A tap goes to the ViewPager2; that callback, or the direct fallback, selects through
 * the base class.
 */
package com.selrivel.mwbox.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

/**
 * Title strip over a ViewPager2 of fragments. Tapping a title shows its page; a page change
 * selects its title and tells the listener.
 */
public class SlidingTabLayout extends SlidingPageLayout {

    /**
     * Separate from the base class's ViewPager, which stays null because bind is not called.
     */
    private ViewPager2 pager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager2 viewPager, FragmentActivity activity, ArrayList<Fragment> fragments, String[] titles) {
        this.pager = viewPager;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        viewPager.setAdapter(new FragmentStateAdapter(activity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Hands back the fragment instance held in the list for that position.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Skips this class's override. With no base pager set, the base method goes
                // straight to select, which highlights the tab and notifies the listener.
                SlidingTabLayout.super.setCurrentTab(position);
            }
        });
    }

    @Override
    public void setCurrentTab(int position) {
        // A tap on another page moves the pager, and the callback above selects the tab. A tap on
        // the page already shown selects directly.
        if (pager != null && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position);
        } else {
            super.setCurrentTab(position);
        }
    }
}
