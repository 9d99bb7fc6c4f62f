/*
 * Pages prebuilt views like the TitleBean adapter, but with plain String titles. Views stay in the
 * container after the pager releases them, and a per-position flag lets instantiateItem remove a
 * view before re-adding it.
 */
package com.selrivel.mwbox.widget.tab;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private String[] titles;
    private SparseArray<Boolean> attachedPages = new SparseArray<>();

    public MyPagerAdapter(ArrayList<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
        notifyDataSetChanged();
    }

    public ArrayList<View> getViews() {
        return views;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the page view itself as its key
        // object.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A non-null title array must have an entry for every page, or indexing throws.
        if (titles == null) {
            return "";
        }
        return titles[position];
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Detaches a view still in the container so addView does not reject it for already having
        // a parent.
        if ((attachedPages.get(position) != null && attachedPages.get(position))) {
            attachedPages.put(position, false);
            container.removeView(views.get(position));
        }
        attachedPages.put(position, true);
        container.addView(views.get(position));
        return views.get(position);
    }
}
