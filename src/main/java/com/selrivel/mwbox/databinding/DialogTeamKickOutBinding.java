/*
 * Binds the dialog_team_kick_out layout: inflate builds it from R.layout.dialog_team_kick_out and
 * passes the root to bind. bind finds tv_btn and tv_title and wraps them with the root cast to
 * LinearLayout, throwing if either is absent.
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

public final class DialogTeamKickOutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RefreshView tvBtn;

    @NonNull
    public final RefreshView tvTitle;

    private DialogTeamKickOutBinding(@NonNull LinearLayout rootView, @NonNull RefreshView tvBtn,
            @NonNull RefreshView tvTitle) {
        this.rootView = rootView;
        this.tvBtn = tvBtn;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTeamKickOutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent needs a non-null parent, since the root is added to it by hand after
     * inflating unattached, so that bind receives the root rather than the parent.
     */
    @NonNull
    public static DialogTeamKickOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_team_kick_out, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTeamKickOutBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // A failed lookup breaks out with id set to that ID, so if tv_btn is missing the message
        // names tv_btn even when tv_title is also missing, because tv_btn is checked first.
        missingId: {
            id = R.id.tv_btn;
            RefreshView tvBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvBtn == null) {
                break missingId;
            }

            id = R.id.tv_title;
            RefreshView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogTeamKickOutBinding((LinearLayout) rootView, tvBtn, tvTitle);
        }
        // getResourceName gives the readable name of the failed ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
