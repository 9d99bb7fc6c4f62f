/*
 * Pages a fixed list of prebuilt views in a ViewPager, titling each page from a TitleBean list.
 * Views are never removed when the pager releases a page. Instead, a per-position flag records
 * which views were added to the container, and instantiateItem detaches a view before adding it
 * again.
 */
package com.selrivel.mwbox.widget.tab;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.selrivel.mwbox.bean.base.TitleBean;

import java.util.ArrayList;
import java.util.List;

public class MyBeanPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private List<TitleBean> titles;
    /**
     * Maps a position to whether that page's view is currently added to the container by
     * instantiateItem.
     */
    private SparseArray<Boolean> attachedPages = new SparseArray<>();

    public MyBeanPagerAdapter(ArrayList<View> views, List<TitleBean> titles) {
        this.views = views;
        this.titles = titles;
        notifyDataSetChanged();
    }

    public ArrayList<View> getViews() {
        return views;
    }

    public List<TitleBean> getTitles() {
        return titles;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || titles.size() == 0) {
            return "";
        }
        // A non-empty title list must hold an entry for every page position, or get throws.
        return titles.get(position).mTitle;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Removing first avoids adding a view that still has a parent, which ViewGroup rejects
        // with an IllegalStateException.
        if ((attachedPages.get(position) != null && attachedPages.get(position))) {
            attachedPages.put(position, false);
            container.removeView(views.get(position));
        }
        attachedPages.put(position, true);
        container.addView(views.get(position));
        return views.get(position);
    }
}
