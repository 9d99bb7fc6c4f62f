/*
 * Binds the views of the activity_game_dz_player layout into one object of typed references.
 * inflate builds the view tree from that layout resource and hands its root to bind. bind looks up
 * each required descendant by ID in a fixed order and passes them all, with the root cast to
 * ConstraintLayout, to the private constructor. The first ID with no matching descendant ends the
 * search and raises a NullPointerException naming that resource, so a binding is never built with
 * a null view. Once built, the object only holds final view references, which callers read through
 * the public fields and getRoot.
 */
package com.selrivel.mwbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.nof.NofFrameLayout;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.DzTimeRefreshView;
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.GameHeadView;
import com.selrivel.mwbox.widget.GameStopLongImageView;
import com.selrivel.mwbox.widget.MySurfaceViewRenderer;
import com.selrivel.mwbox.widget.RefreshNetWorkView;
import com.selrivel.mwbox.widget.RefreshView;

/**
 * Implements ViewBinding so code written against that interface can reach the top view through
 * getRoot; instances come only from the static inflate and bind methods because the constructor is
 * private.
 */
public final class ActivityGameDzPlayerBinding implements ViewBinding {
    /**
     * Kept private and typed as ConstraintLayout; bind casts the root to this type, so a root of
     * any other class fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Each public field holds the descendant found under one layout ID and is assigned once in the
     * constructor. Its declared type must match the class of that view in the layout, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RefreshView cardNum;
    @NonNull
    public final FrameLayout cardRoot;
    @NonNull
    public final FrameLayout cardZjRoot;
    /**
     * civHead, civHead0 to civHead3 and civHeadWear are six separate references with their own IDs
     * rather than an array; nothing here indexes them by number.
     */
    @NonNull
    public final CircleImageView civHead;
    @NonNull
    public final CircleImageView civHead0;
    @NonNull
    public final CircleImageView civHead1;
    @NonNull
    public final CircleImageView civHead2;
    @NonNull
    public final CircleImageView civHead3;
    @NonNull
    public final CircleImageView civHeadWear;
    @NonNull
    public final ConstraintLayout clBottom;
    /**
     * Typed as GameHeadView although its ID is cl_head, and bind looks it up with that type.
     */
    @NonNull
    public final GameHeadView clHead;
    @NonNull
    public final ConstraintLayout clTitle;
    @NonNull
    public final ExitGameLayout exitRoot;
    @NonNull
    public final AppCompatTextView exitTime;
    @NonNull
    public final FrameLayout flNpNum;
    @NonNull
    public final AppCompatImageView ivAdmin;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivBottom;
    @NonNull
    public final AppCompatImageView ivDisembark;
    /**
     * The only image field typed as GameStopLongImageView; the other iv fields are plain
     * AppCompatImageView.
     */
    @NonNull
    public final GameStopLongImageView ivGo;
    @NonNull
    public final AppCompatImageView ivLeft;
    @NonNull
    public final AppCompatImageView ivRank;
    @NonNull
    public final AppCompatImageView ivRepair;
    @NonNull
    public final AppCompatImageView ivRight;
    @NonNull
    public final AppCompatImageView ivRule;
    @NonNull
    public final AppCompatImageView ivSetting;
    @NonNull
    public final AppCompatImageView ivStart;
    @NonNull
    public final AppCompatImageView ivTop;
    @NonNull
    public final LinearLayout llTitleContent;
    @NonNull
    public final NofFrameLayout nofRoot;
    /**
     * Read from R.id.surfaceView, the one ID in this layout written in camel case instead of with
     * underscores.
     */
    @NonNull
    public final MySurfaceViewRenderer surfaceView;
    @NonNull
    public final RefreshView tvBtnTip;
    @NonNull
    public final RefreshView tvCoin;
    @NonNull
    public final RefreshView tvName;
    @NonNull
    public final RefreshView tvNameTip;
    @NonNull
    public final RefreshView tvNofStop;
    @NonNull
    public final RefreshView tvNpNum;
    @NonNull
    public final RefreshView tvScore;
    @NonNull
    public final RefreshView tvState;
    /**
     * tvTime and tvWifi use their own subclasses, DzTimeRefreshView and RefreshNetWorkView, where
     * the other tv fields are plain RefreshView, so the layout must declare those exact classes.
     */
    @NonNull
    public final DzTimeRefreshView tvTime;
    @NonNull
    public final RefreshNetWorkView tvWifi;

    /**
     * Takes the root and every view in field order and stores them unchanged; it checks nothing
     * itself and depends on bind having rejected each null before calling it.
     */
    private ActivityGameDzPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull RefreshView cardNum,
            @NonNull FrameLayout cardRoot, @NonNull FrameLayout cardZjRoot, @NonNull CircleImageView civHead,
            @NonNull CircleImageView civHead0, @NonNull CircleImageView civHead1, @NonNull CircleImageView civHead2,
            @NonNull CircleImageView civHead3, @NonNull CircleImageView civHeadWear,
            @NonNull ConstraintLayout clBottom, @NonNull GameHeadView clHead, @NonNull ConstraintLayout clTitle,
            @NonNull ExitGameLayout exitRoot, @NonNull AppCompatTextView exitTime, @NonNull FrameLayout flNpNum,
            @NonNull AppCompatImageView ivAdmin, @NonNull AppCompatImageView ivBack,
            @NonNull AppCompatImageView ivBottom, @NonNull AppCompatImageView ivDisembark,
            @NonNull GameStopLongImageView ivGo, @NonNull AppCompatImageView ivLeft,
            @NonNull AppCompatImageView ivRank, @NonNull AppCompatImageView ivRepair,
            @NonNull AppCompatImageView ivRight, @NonNull AppCompatImageView ivRule,
            @NonNull AppCompatImageView ivSetting, @NonNull AppCompatImageView ivStart,
            @NonNull AppCompatImageView ivTop, @NonNull LinearLayout llTitleContent,
            @NonNull NofFrameLayout nofRoot, @NonNull MySurfaceViewRenderer surfaceView,
            @NonNull RefreshView tvBtnTip, @NonNull RefreshView tvCoin, @NonNull RefreshView tvName,
            @NonNull RefreshView tvNameTip, @NonNull RefreshView tvNofStop, @NonNull RefreshView tvNpNum,
            @NonNull RefreshView tvScore, @NonNull RefreshView tvState, @NonNull DzTimeRefreshView tvTime,
            @NonNull RefreshNetWorkView tvWifi) {
        // Plain assignments in parameter order; because the fields are final, each reference stays
        // fixed for the life of the binding even if the view tree changes later.
        this.rootView = rootView;
        this.cardNum = cardNum;
        this.cardRoot = cardRoot;
        this.cardZjRoot = cardZjRoot;
        this.civHead = civHead;
        this.civHead0 = civHead0;
        this.civHead1 = civHead1;
        this.civHead2 = civHead2;
        this.civHead3 = civHead3;
        this.civHeadWear = civHeadWear;
        this.clBottom = clBottom;
        this.clHead = clHead;
        this.clTitle = clTitle;
        this.exitRoot = exitRoot;
        this.exitTime = exitTime;
        this.flNpNum = flNpNum;
        this.ivAdmin = ivAdmin;
        this.ivBack = ivBack;
        this.ivBottom = ivBottom;
        this.ivDisembark = ivDisembark;
        this.ivGo = ivGo;
        this.ivLeft = ivLeft;
        this.ivRank = ivRank;
        this.ivRepair = ivRepair;
        this.ivRight = ivRight;
        this.ivRule = ivRule;
        this.ivSetting = ivSetting;
        this.ivStart = ivStart;
        this.ivTop = ivTop;
        this.llTitleContent = llTitleContent;
        this.nofRoot = nofRoot;
        this.surfaceView = surfaceView;
        this.tvBtnTip = tvBtnTip;
        this.tvCoin = tvCoin;
        this.tvName = tvName;
        this.tvNameTip = tvNameTip;
        this.tvNofStop = tvNofStop;
        this.tvNpNum = tvNpNum;
        this.tvScore = tvScore;
        this.tvState = tvState;
        this.tvTime = tvTime;
        this.tvWifi = tvWifi;
    }

    /**
     * Returns the same root object that bind received, so attaching it to a window or parent shows
     * every view the fields refer to.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching; with no parent, LayoutInflater has no
     * container to build layout parameters from, so the root's layout_ attributes are not turned
     * into parameters at this point.
     */
    @NonNull
    public static ActivityGameDzPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument inflate with a null parent and false, so this path never
        // reaches addView.
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to LayoutInflater even when not attaching, so the root gets layout
     * parameters of the parent's type from its layout_ attributes. When attachToParent is true,
     * parent must not be null, or addView throws NullPointerException.
     */
    @NonNull
    public static ActivityGameDzPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false: with true, LayoutInflater would return parent instead of
        // the layout's root, and bind would then search and cast the wrong view; attaching is done
        // by the addView below instead.
        View root = inflater.inflate(R.layout.activity_game_dz_player, parent, false);
        if (attachToParent) {
            // addView keeps the layout parameters LayoutInflater already created from parent in
            // the inflate call above.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a root inflated anywhere. ViewBindings.findChildViewById searches only the root's
     * descendants, so the root itself never matches any of the IDs below.
     */
    @NonNull
    public static ActivityGameDzPlayerBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a failed lookup it still holds the missing ID for the
        // code that follows the block.
        int id;
        // The labelled block is one failure exit: every break skips the return at its end and
        // falls through to the exception, and only reaching that return produces a binding.
        missingId: {
            // Lookups run in this listed order and stop at the first miss. Example: if card_num
            // and card_root exist but card_zj_root does not, the third break leaves id equal to
            // R.id.card_zj_root and no later ID is searched.
            id = R.id.card_num;
            // findChildViewById is generic, so its result is cast to RefreshView on assignment; a
            // view with this ID of another class throws ClassCastException here instead of the
            // missing-ID error.
            RefreshView cardNum = ViewBindings.findChildViewById(rootView, id);
            if (cardNum == null) {
                break missingId;
            }

            id = R.id.card_root;
            FrameLayout cardRoot = ViewBindings.findChildViewById(rootView, id);
            if (cardRoot == null) {
                break missingId;
            }

            id = R.id.card_zj_root;
            FrameLayout cardZjRoot = ViewBindings.findChildViewById(rootView, id);
            if (cardZjRoot == null) {
                break missingId;
            }

            id = R.id.civ_head;
            CircleImageView civHead = ViewBindings.findChildViewById(rootView, id);
            if (civHead == null) {
                break missingId;
            }

            id = R.id.civ_head0;
            CircleImageView civHead0 = ViewBindings.findChildViewById(rootView, id);
            if (civHead0 == null) {
                break missingId;
            }

            id = R.id.civ_head1;
            CircleImageView civHead1 = ViewBindings.findChildViewById(rootView, id);
            if (civHead1 == null) {
                break missingId;
            }

            id = R.id.civ_head2;
            CircleImageView civHead2 = ViewBindings.findChildViewById(rootView, id);
            if (civHead2 == null) {
                break missingId;
            }

            id = R.id.civ_head3;
            CircleImageView civHead3 = ViewBindings.findChildViewById(rootView, id);
            if (civHead3 == null) {
                break missingId;
            }

            id = R.id.civ_head_wear;
            CircleImageView civHeadWear = ViewBindings.findChildViewById(rootView, id);
            if (civHeadWear == null) {
                break missingId;
            }

            id = R.id.cl_bottom;
            ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
            if (clBottom == null) {
                break missingId;
            }

            id = R.id.cl_head;
            GameHeadView clHead = ViewBindings.findChildViewById(rootView, id);
            if (clHead == null) {
                break missingId;
            }

            id = R.id.cl_title;
            ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
            if (clTitle == null) {
                break missingId;
            }

            id = R.id.exit_root;
            ExitGameLayout exitRoot = ViewBindings.findChildViewById(rootView, id);
            if (exitRoot == null) {
                break missingId;
            }

            id = R.id.exit_time;
            AppCompatTextView exitTime = ViewBindings.findChildViewById(rootView, id);
            if (exitTime == null) {
                break missingId;
            }

            id = R.id.fl_np_num;
            FrameLayout flNpNum = ViewBindings.findChildViewById(rootView, id);
            if (flNpNum == null) {
                break missingId;
            }

            id = R.id.iv_admin;
            AppCompatImageView ivAdmin = ViewBindings.findChildViewById(rootView, id);
            if (ivAdmin == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_bottom;
            AppCompatImageView ivBottom = ViewBindings.findChildViewById(rootView, id);
            if (ivBottom == null) {
                break missingId;
            }

            id = R.id.iv_disembark;
            AppCompatImageView ivDisembark = ViewBindings.findChildViewById(rootView, id);
            if (ivDisembark == null) {
                break missingId;
            }

            id = R.id.iv_go;
            GameStopLongImageView ivGo = ViewBindings.findChildViewById(rootView, id);
            if (ivGo == null) {
                break missingId;
            }

            id = R.id.iv_left;
            AppCompatImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.iv_rank;
            AppCompatImageView ivRank = ViewBindings.findChildViewById(rootView, id);
            if (ivRank == null) {
                break missingId;
            }

            id = R.id.iv_repair;
            AppCompatImageView ivRepair = ViewBindings.findChildViewById(rootView, id);
            if (ivRepair == null) {
                break missingId;
            }

            id = R.id.iv_right;
            AppCompatImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.iv_rule;
            AppCompatImageView ivRule = ViewBindings.findChildViewById(rootView, id);
            if (ivRule == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.iv_start;
            AppCompatImageView ivStart = ViewBindings.findChildViewById(rootView, id);
            if (ivStart == null) {
                break missingId;
            }

            id = R.id.iv_top;
            AppCompatImageView ivTop = ViewBindings.findChildViewById(rootView, id);
            if (ivTop == null) {
                break missingId;
            }

            id = R.id.ll_title_content;
            LinearLayout llTitleContent = ViewBindings.findChildViewById(rootView, id);
            if (llTitleContent == null) {
                break missingId;
            }

            id = R.id.nof_root;
            NofFrameLayout nofRoot = ViewBindings.findChildViewById(rootView, id);
            if (nofRoot == null) {
                break missingId;
            }

            id = R.id.surfaceView;
            MySurfaceViewRenderer surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.tv_btn_tip;
            RefreshView tvBtnTip = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnTip == null) {
                break missingId;
            }

            id = R.id.tv_coin;
            RefreshView tvCoin = ViewBindings.findChildViewById(rootView, id);
            if (tvCoin == null) {
                break missingId;
            }

            id = R.id.tv_name;
            RefreshView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_name_tip;
            RefreshView tvNameTip = ViewBindings.findChildViewById(rootView, id);
            if (tvNameTip == null) {
                break missingId;
            }

            id = R.id.tv_nof_stop;
            RefreshView tvNofStop = ViewBindings.findChildViewById(rootView, id);
            if (tvNofStop == null) {
                break missingId;
            }

            id = R.id.tv_np_num;
            RefreshView tvNpNum = ViewBindings.findChildViewById(rootView, id);
            if (tvNpNum == null) {
                break missingId;
            }

            id = R.id.tv_score;
            RefreshView tvScore = ViewBindings.findChildViewById(rootView, id);
            if (tvScore == null) {
                break missingId;
            }

            id = R.id.tv_state;
            RefreshView tvState = ViewBindings.findChildViewById(rootView, id);
            if (tvState == null) {
                break missingId;
            }

            id = R.id.tv_time;
            DzTimeRefreshView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_wifi;
            RefreshNetWorkView tvWifi = ViewBindings.findChildViewById(rootView, id);
            if (tvWifi == null) {
                break missingId;
            }

            // Reached only when all 41 lookups found a view. The root is cast to ConstraintLayout
            // only here, after the searches, so a root of the wrong class passes every lookup and
            // then fails at this cast with ClassCastException.
            return new ActivityGameDzPlayerBinding((ConstraintLayout) rootView, cardNum, cardRoot, cardZjRoot,
                    civHead, civHead0, civHead1, civHead2, civHead3, civHeadWear, clBottom, clHead, clTitle,
                    exitRoot, exitTime, flNpNum, ivAdmin, ivBack, ivBottom, ivDisembark, ivGo, ivLeft, ivRank,
                    ivRepair, ivRight, ivRule, ivSetting, ivStart, ivTop, llTitleContent, nofRoot, surfaceView,
                    tvBtnTip, tvCoin, tvName, tvNameTip, tvNofStop, tvNpNum, tvScore, tvState, tvTime, tvWifi);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so in the example
        // above the message ends with id/card_zj_root rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so callers need not catch it; a layout
        // missing a required view fails at the first bind, not later when a field is read.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
