/*
 * Pull-to-refresh and load-more container with no behavior of its own: both constructors only pass
 * their arguments on to SmartRefreshLayout.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh / load-more container.
 */
public class FixRefreshLayout extends SmartRefreshLayout {

    public FixRefreshLayout(Context context) {
        super(context);
    }

    public FixRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
