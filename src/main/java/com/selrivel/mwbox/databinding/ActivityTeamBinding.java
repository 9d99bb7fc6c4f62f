/*
 * Binds the activity_team layout, whose root is itself a FixRefreshLayout, to typed references for
 * that root and four descendants: the tab strip, a tab image, the tab container and the view
 * pager. bind casts the root first, then looks up each child by ID and throws NullPointerException
 * naming the first one missing; inflate builds the tree and delegates to bind.
 */
package com.selrivel.mwbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.MyViewPager;
import com.selrivel.mwbox.widget.tab.SlidingPageBeanLineLayout;

public final class ActivityTeamBinding implements ViewBinding {
    @NonNull
    private final FixRefreshLayout rootView;
    /**
     * refreshLayout and the private rootView are the same object; both fields receive the root
     * passed to bind.
     */
    @NonNull
    public final FixRefreshLayout refreshLayout;
    @NonNull
    public final SlidingPageBeanLineLayout tabLayout;
    @NonNull
    public final AppCompatImageView tabImage;
    @NonNull
    public final FrameLayout tabRoot;
    @NonNull
    public final MyViewPager viewPager;

    private ActivityTeamBinding(@NonNull FixRefreshLayout rootView, @NonNull FixRefreshLayout refreshLayout,
            @NonNull SlidingPageBeanLineLayout tabLayout, @NonNull AppCompatImageView tabImage,
            @NonNull FrameLayout tabRoot, @NonNull MyViewPager viewPager) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.tabImage = tabImage;
        this.tabRoot = tabRoot;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public FixRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTeamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_team, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTeamBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The refresh layout is taken by casting the root instead of by ID lookup, because
            // findChildViewById only searches descendants and would not return the root. The cast
            // happens before any search, so a root of another class throws ClassCastException
            // before the missing-ID check runs.
            FixRefreshLayout refreshLayout = (FixRefreshLayout) rootView;

            // The tabLayout field reads ID tab, not an ID matching its name.
            id = R.id.tab;
            SlidingPageBeanLineLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tab_image;
            AppCompatImageView tabImage = ViewBindings.findChildViewById(rootView, id);
            if (tabImage == null) {
                break missingId;
            }

            id = R.id.tab_root;
            FrameLayout tabRoot = ViewBindings.findChildViewById(rootView, id);
            if (tabRoot == null) {
                break missingId;
            }

            id = R.id.view_pager;
            MyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as refreshLayout, matching the
            // constructor's first two parameters.
            return new ActivityTeamBinding((FixRefreshLayout) rootView, refreshLayout, tabLayout, tabImage, tabRoot,
                    viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
