package com.selrivel.mwbox.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.selrivel.mwbox.bean.base.TitleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip over a ViewPager whose pages are titled by TitleBeans (MyBeanPagerAdapter).
 */
public class SlidingPageBeanLayout extends BasePageTabLayout {

    private List<TitleBean> titles;

    public SlidingPageBeanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, List<TitleBean> titles, ArrayList<View> views) {
        this.titles = titles;
        bind(viewPager, new MyBeanPagerAdapter(views, titles));
    }

    /** mType of the selected tab's TitleBean, or null. */
    public String getCurrentType() {
        TitleBean bean = currentBean();
        return bean != null ? bean.mType : null;
    }

    /** mTypeNum of the selected tab's TitleBean, or 0. */
    public int getCurrentTypeNum() {
        TitleBean bean = currentBean();
        return bean != null ? bean.mTypeNum : 0;
    }

    private TitleBean currentBean() {
        return titles != null && currentTab < titles.size() ? titles.get(currentTab) : null;
    }
}
