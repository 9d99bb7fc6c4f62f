/*
 * Binds the activity_team_award layout, whose root must be a LinearLayout, to two typed
 * references: a RecyclerView found under ID rv and a FixRefreshLayout found under ID smtRefresh.
 * inflate creates the tree and passes its root to bind, which throws NullPointerException naming
 * the first of these IDs it cannot find.
 */
package com.selrivel.mwbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.FixRefreshLayout;

public final class ActivityTeamAwardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FixRefreshLayout refreshLayout;

    private ActivityTeamAwardBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull FixRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTeamAwardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTeamAwardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_team_award, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTeamAwardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The field names differ from the IDs (recyclerView reads rv, refreshLayout reads
            // smtRefresh), so searching the layout for a field name will not find these views.
            id = R.id.rv;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.smtRefresh;
            FixRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The LinearLayout cast comes after both lookups, so a root of another class fails
            // here with ClassCastException rather than with the missing-ID message.
            return new ActivityTeamAwardBinding((LinearLayout) rootView, recyclerView, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
