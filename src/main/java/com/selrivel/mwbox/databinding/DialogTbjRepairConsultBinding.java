/*
 * Binds the dialog_tbj_repair_consult layout: inflate builds it from
 * R.layout.dialog_tbj_repair_consult, optionally adds it to a parent, and passes the root to bind.
 * bind finds four child views by ID and builds the binding with the root cast to LinearLayout. A
 * missing ID makes bind throw instead of returning.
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
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;

public final class DialogTbjRepairConsultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MyEditText etMsg;

    @NonNull
    public final RefreshView tvCancel;

    @NonNull
    public final RefreshView tvLeave;

    @NonNull
    public final RefreshView tvSend;

    private DialogTbjRepairConsultBinding(@NonNull LinearLayout rootView,
            @NonNull MyEditText etMsg, @NonNull RefreshView tvCancel, @NonNull RefreshView tvLeave,
            @NonNull RefreshView tvSend) {
        this.rootView = rootView;
        this.etMsg = etMsg;
        this.tvCancel = tvCancel;
        this.tvLeave = tvLeave;
        this.tvSend = tvSend;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTbjRepairConsultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true; inflating with attach set to false
     * returns the root itself, which bind needs, while parent still lends its layout parameters.
     */
    @NonNull
    public static DialogTbjRepairConsultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_tbj_repair_consult, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout; lookups run et_msg, tv_cancel, tv_leave, tv_send in that
     * order, and the first absent one is the one reported.
     */
    @NonNull
    public static DialogTbjRepairConsultBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Each break skips the return with id still holding the failed ID; if only tv_leave is
        // missing, id is R.id.tv_leave at the throw.
        missingId: {
            id = R.id.et_msg;
            MyEditText etMsg = ViewBindings.findChildViewById(rootView, id);
            if (etMsg == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            RefreshView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_leave;
            RefreshView tvLeave = ViewBindings.findChildViewById(rootView, id);
            if (tvLeave == null) {
                break missingId;
            }

            id = R.id.tv_send;
            RefreshView tvSend = ViewBindings.findChildViewById(rootView, id);
            if (tvSend == null) {
                break missingId;
            }

            return new DialogTbjRepairConsultBinding((LinearLayout) rootView, etMsg, tvCancel,
                    tvLeave, tvSend);
        }
        // Turns the failed ID into its resource name so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
