package com.selrivel.mwbox.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Tab strip over a ViewPager whose pages are titled by strings (MyPagerAdapter).
 */
public class SlidingPageLayout extends BasePageTabLayout {

    public SlidingPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(ViewPager viewPager, String[] titles, ArrayList<View> views) {
        bind(viewPager, new MyPagerAdapter(views, titles));
    }
}
