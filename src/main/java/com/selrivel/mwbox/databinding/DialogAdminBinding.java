/*
 * Binds the dialog_admin layout to typed view fields. inflate builds the view tree from
 * R.layout.dialog_admin, optionally adds it to a parent, and hands the root to bind. bind looks up
 * thirty child views by ID and passes them, with the root cast to NestedScrollView, to the private
 * constructor. Every field is final and set once, so a binding keeps the views found at bind time
 * for its whole life. If any ID has no matching view under the root, bind throws rather than
 * returning a partial binding.
 */
package com.selrivel.mwbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;

/**
 * Holds one reference per looked-up view; instances come only from bind, directly or through
 * either inflate overload, because the constructor is private.
 */
public final class DialogAdminBinding implements ViewBinding {
    /**
     * Root of the bound tree, exposed through getRoot; typed as NestedScrollView because bind
     * casts the given root to that class.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Each public view field below is non-null by construction, because bind reaches the
     * constructor only after every lookup has returned a view.
     */
    @NonNull
    public final RefreshView allOff;

    @NonNull
    public final RefreshView allOpen;

    @NonNull
    public final ConstraintLayout allRoot;

    @NonNull
    public final RecyclerView allRv;

    @NonNull
    public final RefreshView allTitle;

    /**
     * cb1 to cb5 are separate lookups, and each one can end bind on its own if its ID is absent.
     */
    @NonNull
    public final AppCompatCheckBox cb1;

    @NonNull
    public final AppCompatCheckBox cb2;

    @NonNull
    public final AppCompatCheckBox cb3;

    @NonNull
    public final AppCompatCheckBox cb4;

    @NonNull
    public final AppCompatCheckBox cb5;

    @NonNull
    public final ConstraintLayout clHideVisibility;

    @NonNull
    public final ConstraintLayout clLevel;

    @NonNull
    public final ConstraintLayout clVip;

    /**
     * Declared as MyEditText, so the view carrying et_kick_id must be of that class or a subclass
     * for the lookup in bind to succeed.
     */
    @NonNull
    public final MyEditText etKickId;

    @NonNull
    public final LinearLayout llUserSeat;

    @NonNull
    public final RefreshView tvClose;

    @NonNull
    public final RefreshView tvHide;

    @NonNull
    public final RefreshView tvKick;

    @NonNull
    public final RefreshView tvKickId;

    @NonNull
    public final RefreshView tvKickNo;

    @NonNull
    public final RefreshView tvKickRoom;

    @NonNull
    public final RefreshView tvLevel1;

    @NonNull
    public final RefreshView tvLevel2;

    @NonNull
    public final RefreshView tvLevel3;

    @NonNull
    public final RefreshView tvLevelCancel;

    @NonNull
    public final RefreshView tvLevelConfirm;

    @NonNull
    public final RefreshView tvLevelTip;

    @NonNull
    public final RefreshView tvNormal;

    @NonNull
    public final RefreshView tvRepair;

    @NonNull
    public final RefreshView tvVisibility;

    /**
     * Stores the references as given, without checks; bind has already null-checked each one, and
     * keeping the constructor private preserves that guarantee.
     */
    private DialogAdminBinding(@NonNull NestedScrollView rootView, @NonNull RefreshView allOff,
            @NonNull RefreshView allOpen, @NonNull ConstraintLayout allRoot,
            @NonNull RecyclerView allRv, @NonNull RefreshView allTitle,
            @NonNull AppCompatCheckBox cb1, @NonNull AppCompatCheckBox cb2,
            @NonNull AppCompatCheckBox cb3, @NonNull AppCompatCheckBox cb4,
            @NonNull AppCompatCheckBox cb5, @NonNull ConstraintLayout clHideVisibility,
            @NonNull ConstraintLayout clLevel, @NonNull ConstraintLayout clVip,
            @NonNull MyEditText etKickId, @NonNull LinearLayout llUserSeat,
            @NonNull RefreshView tvClose, @NonNull RefreshView tvHide, @NonNull RefreshView tvKick,
            @NonNull RefreshView tvKickId, @NonNull RefreshView tvKickNo,
            @NonNull RefreshView tvKickRoom, @NonNull RefreshView tvLevel1,
            @NonNull RefreshView tvLevel2, @NonNull RefreshView tvLevel3,
            @NonNull RefreshView tvLevelCancel, @NonNull RefreshView tvLevelConfirm,
            @NonNull RefreshView tvLevelTip, @NonNull RefreshView tvNormal,
            @NonNull RefreshView tvRepair, @NonNull RefreshView tvVisibility) {
        this.rootView = rootView;
        this.allOff = allOff;
        this.allOpen = allOpen;
        this.allRoot = allRoot;
        this.allRv = allRv;
        this.allTitle = allTitle;
        this.cb1 = cb1;
        this.cb2 = cb2;
        this.cb3 = cb3;
        this.cb4 = cb4;
        this.cb5 = cb5;
        this.clHideVisibility = clHideVisibility;
        this.clLevel = clLevel;
        this.clVip = clVip;
        this.etKickId = etKickId;
        this.llUserSeat = llUserSeat;
        this.tvClose = tvClose;
        this.tvHide = tvHide;
        this.tvKick = tvKick;
        this.tvKickId = tvKickId;
        this.tvKickNo = tvKickNo;
        this.tvKickRoom = tvKickRoom;
        this.tvLevel1 = tvLevel1;
        this.tvLevel2 = tvLevel2;
        this.tvLevel3 = tvLevel3;
        this.tvLevelCancel = tvLevelCancel;
        this.tvLevelConfirm = tvLevelConfirm;
        this.tvLevelTip = tvLevelTip;
        this.tvNormal = tvNormal;
        this.tvRepair = tvRepair;
        this.tvVisibility = tvVisibility;
    }

    /**
     * Returns the same root object that bind received, so it can be attached or shown directly.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument overload with no parent and no attach; with a null
     * parent, LayoutInflater cannot build layout parameters for the root, so the root element's
     * layout_ attributes are not applied until the view is added somewhere.
     */
    @NonNull
    public static DialogAdminBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since attaching calls parent.addView;
     * when a parent is given, it also supplies the layout parameters the root is inflated with.
     */
    @NonNull
    public static DialogAdminBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so that the call returns the inflated root itself
        // rather than the parent, which bind needs; attaching is then done by hand just below.
        View root = inflater.inflate(R.layout.dialog_admin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a NestedScrollView whose descendants carry all thirty IDs; lookups run in
     * declaration order and the first absent one ends the search, so a tree missing several views
     * reports only the earliest in this order.
     */
    @NonNull
    public static DialogAdminBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Labeled block: each failed lookup breaks out past the return, leaving id set to the ID
        // that failed. For example, if all_off and all_open are found but all_root is not, id
        // holds R.id.all_root when control reaches the throw.
        missingId: {
            id = R.id.all_off;
            // findChildViewById searches rootView's descendants and returns null when none has
            // this ID; the result type is taken from the variable, so a view of another class
            // under this ID throws ClassCastException here instead of breaking out.
            RefreshView allOff = ViewBindings.findChildViewById(rootView, id);
            if (allOff == null) {
                break missingId;
            }

            id = R.id.all_open;
            RefreshView allOpen = ViewBindings.findChildViewById(rootView, id);
            if (allOpen == null) {
                break missingId;
            }

            id = R.id.all_root;
            ConstraintLayout allRoot = ViewBindings.findChildViewById(rootView, id);
            if (allRoot == null) {
                break missingId;
            }

            id = R.id.all_rv;
            RecyclerView allRv = ViewBindings.findChildViewById(rootView, id);
            if (allRv == null) {
                break missingId;
            }

            id = R.id.all_title;
            RefreshView allTitle = ViewBindings.findChildViewById(rootView, id);
            if (allTitle == null) {
                break missingId;
            }

            id = R.id.cb1;
            AppCompatCheckBox cb1 = ViewBindings.findChildViewById(rootView, id);
            if (cb1 == null) {
                break missingId;
            }

            id = R.id.cb2;
            AppCompatCheckBox cb2 = ViewBindings.findChildViewById(rootView, id);
            if (cb2 == null) {
                break missingId;
            }

            id = R.id.cb3;
            AppCompatCheckBox cb3 = ViewBindings.findChildViewById(rootView, id);
            if (cb3 == null) {
                break missingId;
            }

            id = R.id.cb4;
            AppCompatCheckBox cb4 = ViewBindings.findChildViewById(rootView, id);
            if (cb4 == null) {
                break missingId;
            }

            id = R.id.cb5;
            AppCompatCheckBox cb5 = ViewBindings.findChildViewById(rootView, id);
            if (cb5 == null) {
                break missingId;
            }

            id = R.id.cl_hide_visibility;
            ConstraintLayout clHideVisibility = ViewBindings.findChildViewById(rootView, id);
            if (clHideVisibility == null) {
                break missingId;
            }

            id = R.id.cl_level;
            ConstraintLayout clLevel = ViewBindings.findChildViewById(rootView, id);
            if (clLevel == null) {
                break missingId;
            }

            id = R.id.cl_vip;
            ConstraintLayout clVip = ViewBindings.findChildViewById(rootView, id);
            if (clVip == null) {
                break missingId;
            }

            id = R.id.et_kick_id;
            MyEditText etKickId = ViewBindings.findChildViewById(rootView, id);
            if (etKickId == null) {
                break missingId;
            }

            id = R.id.ll_user_seat;
            LinearLayout llUserSeat = ViewBindings.findChildViewById(rootView, id);
            if (llUserSeat == null) {
                break missingId;
            }

            id = R.id.tv_close;
            RefreshView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tv_hide;
            RefreshView tvHide = ViewBindings.findChildViewById(rootView, id);
            if (tvHide == null) {
                break missingId;
            }

            id = R.id.tv_kick;
            RefreshView tvKick = ViewBindings.findChildViewById(rootView, id);
            if (tvKick == null) {
                break missingId;
            }

            id = R.id.tv_kick_id;
            RefreshView tvKickId = ViewBindings.findChildViewById(rootView, id);
            if (tvKickId == null) {
                break missingId;
            }

            id = R.id.tv_kick_no;
            RefreshView tvKickNo = ViewBindings.findChildViewById(rootView, id);
            if (tvKickNo == null) {
                break missingId;
            }

            id = R.id.tv_kick_room;
            RefreshView tvKickRoom = ViewBindings.findChildViewById(rootView, id);
            if (tvKickRoom == null) {
                break missingId;
            }

            id = R.id.tv_level1;
            RefreshView tvLevel1 = ViewBindings.findChildViewById(rootView, id);
            if (tvLevel1 == null) {
                break missingId;
            }

            id = R.id.tv_level2;
            RefreshView tvLevel2 = ViewBindings.findChildViewById(rootView, id);
            if (tvLevel2 == null) {
                break missingId;
            }

            id = R.id.tv_level3;
            RefreshView tvLevel3 = ViewBindings.findChildViewById(rootView, id);
            if (tvLevel3 == null) {
                break missingId;
            }

            id = R.id.tv_level_cancel;
            RefreshView tvLevelCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvLevelCancel == null) {
                break missingId;
            }

            id = R.id.tv_level_confirm;
            RefreshView tvLevelConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvLevelConfirm == null) {
                break missingId;
            }

            id = R.id.tv_level_tip;
            RefreshView tvLevelTip = ViewBindings.findChildViewById(rootView, id);
            if (tvLevelTip == null) {
                break missingId;
            }

            id = R.id.tv_normal;
            RefreshView tvNormal = ViewBindings.findChildViewById(rootView, id);
            if (tvNormal == null) {
                break missingId;
            }

            id = R.id.tv_repair;
            RefreshView tvRepair = ViewBindings.findChildViewById(rootView, id);
            if (tvRepair == null) {
                break missingId;
            }

            id = R.id.tv_visibility;
            RefreshView tvVisibility = ViewBindings.findChildViewById(rootView, id);
            if (tvVisibility == null) {
                break missingId;
            }

            // Reached only when all thirty lookups found a view; the cast still throws
            // ClassCastException if rootView is not a NestedScrollView.
            return new DialogAdminBinding((NestedScrollView) rootView, allOff, allOpen, allRoot,
                    allRv, allTitle, cb1, cb2, cb3, cb4, cb5, clHideVisibility, clLevel, clVip,
                    etKickId, llUserSeat, tvClose, tvHide, tvKick, tvKickId, tvKickNo, tvKickRoom,
                    tvLevel1, tvLevel2, tvLevel3, tvLevelCancel, tvLevelConfirm, tvLevelTip,
                    tvNormal, tvRepair, tvVisibility);
        }
        // Resolves the last tried ID to its resource name, in package:type/entry form, so the
        // message names the view instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null: a missing view always ends in this exception, whose message
        // holds the resource name found above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
