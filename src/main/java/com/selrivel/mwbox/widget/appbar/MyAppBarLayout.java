/*
 * AppBarLayout subclass that adds no behavior and defines only the inflation constructor taking
 * context and attributes.
 */
package com.selrivel.mwbox.widget.appbar;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The game list's app bar.
 */
public class MyAppBarLayout extends AppBarLayout {

    public MyAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
