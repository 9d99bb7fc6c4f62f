package com.selrivel.mwbox.widget.adapter;

import android.view.View;

import com.selrivel.mwbox.widget.tab.MyPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over a list of views, without page titles.
 */
public class ViewPagerAdapter extends MyPagerAdapter {

    public ViewPagerAdapter(ArrayList<View> views) {
        super(views, null);
    }
}
