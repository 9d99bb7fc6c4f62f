/*
 * Binds the dialog_team_out_close layout: inflate builds it from R.layout.dialog_team_out_close,
 * optionally adds it to a parent, and hands the root to bind. bind finds four child views by ID
 * and wraps them with the root cast to LinearLayout. A missing view makes bind throw instead of
 * returning a partial binding.
 */
package com.selrivel.mwbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.RefreshView;

public final class DialogTeamOutCloseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RefreshView tvLeft;

    @NonNull
    public final RefreshView tvOutTip;

    @NonNull
    public final RefreshView tvRight;

    @NonNull
    public final RefreshView tvTitle;

    private DialogTeamOutCloseBinding(@NonNull LinearLayout rootView, @NonNull RefreshView tvLeft,
            @NonNull RefreshView tvOutTip, @NonNull RefreshView tvRight,
            @NonNull RefreshView tvTitle) {
        this.rootView = rootView;
        this.tvLeft = tvLeft;
        this.tvOutTip = tvOutTip;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTeamOutCloseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it;
     * inflation itself never attaches, so the returned binding always wraps the inflated root.
     */
    @NonNull
    public static DialogTeamOutCloseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_team_out_close, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout; tv_left, tv_out_tip, tv_right and tv_title are looked up in
     * that order, and the first absent one is reported.
     */
    @NonNull
    public static DialogTeamOutCloseBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Breaking out skips the return with id set to the failed lookup; with tv_right missing,
        // id is R.id.tv_right and tv_title is never searched.
        missingId: {
            id = R.id.tv_left;
            RefreshView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_out_tip;
            RefreshView tvOutTip = ViewBindings.findChildViewById(rootView, id);
            if (tvOutTip == null) {
                break missingId;
            }

            id = R.id.tv_right;
            RefreshView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_title;
            RefreshView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogTeamOutCloseBinding((LinearLayout) rootView, tvLeft, tvOutTip,
                    tvRight, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null; every failed lookup ends here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
