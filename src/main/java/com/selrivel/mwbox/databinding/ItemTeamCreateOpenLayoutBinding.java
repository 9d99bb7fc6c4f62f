/*
 * Holds typed references to the child views of the item_team_create_open_layout layout, whose root
 * must be a NestedScrollView, so callers read views as fields instead of searching by id each
 * time. Either inflate method builds the view tree and passes its root to bind. bind looks up each
 * required child id in a fixed order and hands every found view to the private constructor. A
 * missing id, or a root of another type, ends with an exception, so any binding that is returned
 * has every field set. The fields are final, so a binding keeps the same views for its whole life.
 */
package com.selrivel.mwbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.RefreshView;

public final class ItemTeamCreateOpenLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the root to NestedScrollView before
   * storing it, so this always holds that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView coRuleRv;

  @NonNull
  public final RefreshView cocCardNum;

  @NonNull
  public final RefreshView cocCardUse;

  @NonNull
  public final AppCompatImageView cocCb;

  @NonNull
  public final RecyclerView cocCoinRv;

  @NonNull
  public final RefreshView cocCreate;

  @NonNull
  public final RecyclerView cocNumRv;

  @NonNull
  public final LinearLayout cocRoot;

  @NonNull
  public final AppCompatImageView cocScreenAw;

  @NonNull
  public final LinearLayout cocScreenLv;

  @NonNull
  public final AppCompatImageView cocScreenLvAw;

  @NonNull
  public final RefreshView cocScreenLvLimit;

  @NonNull
  public final RefreshView cocScreenLvText;

  @NonNull
  public final LinearLayout cocScreenRoot;

  @NonNull
  public final LinearLayout cocScreenVip;

  @NonNull
  public final AppCompatImageView cocScreenVipAw;

  @NonNull
  public final RefreshView cocScreenVipLimit;

  @NonNull
  public final RefreshView cocScreenVipText;

  @NonNull
  public final RefreshView cooCoin;

  /**
   * Typed as a plain View, so the lookup for coo_live accepts a child of any class. A caller that
   * needs a subclass must cast it.
   */
  @NonNull
  public final View cooLive;

  @NonNull
  public final RefreshView cooNumSize;

  @NonNull
  public final RefreshView cooNumTotal;

  @NonNull
  public final RefreshView cooNumber;

  @NonNull
  public final RefreshView cooOpen;

  @NonNull
  public final RefreshView cooOpenTip;

  @NonNull
  public final RefreshView cooOut;

  @NonNull
  public final ConstraintLayout cooRoot;

  @NonNull
  public final RecyclerView cooRv;

  /**
   * Private, so bind is the only way to build a binding. It stores each argument as given, and
   * bind has already checked every one for null.
   */
  private ItemTeamCreateOpenLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView coRuleRv, @NonNull RefreshView cocCardNum,
      @NonNull RefreshView cocCardUse, @NonNull AppCompatImageView cocCb,
      @NonNull RecyclerView cocCoinRv, @NonNull RefreshView cocCreate,
      @NonNull RecyclerView cocNumRv, @NonNull LinearLayout cocRoot,
      @NonNull AppCompatImageView cocScreenAw, @NonNull LinearLayout cocScreenLv,
      @NonNull AppCompatImageView cocScreenLvAw, @NonNull RefreshView cocScreenLvLimit,
      @NonNull RefreshView cocScreenLvText, @NonNull LinearLayout cocScreenRoot,
      @NonNull LinearLayout cocScreenVip, @NonNull AppCompatImageView cocScreenVipAw,
      @NonNull RefreshView cocScreenVipLimit, @NonNull RefreshView cocScreenVipText,
      @NonNull RefreshView cooCoin, @NonNull View cooLive, @NonNull RefreshView cooNumSize,
      @NonNull RefreshView cooNumTotal, @NonNull RefreshView cooNumber,
      @NonNull RefreshView cooOpen, @NonNull RefreshView cooOpenTip, @NonNull RefreshView cooOut,
      @NonNull ConstraintLayout cooRoot, @NonNull RecyclerView cooRv) {
    this.rootView = rootView;
    this.coRuleRv = coRuleRv;
    this.cocCardNum = cocCardNum;
    this.cocCardUse = cocCardUse;
    this.cocCb = cocCb;
    this.cocCoinRv = cocCoinRv;
    this.cocCreate = cocCreate;
    this.cocNumRv = cocNumRv;
    this.cocRoot = cocRoot;
    this.cocScreenAw = cocScreenAw;
    this.cocScreenLv = cocScreenLv;
    this.cocScreenLvAw = cocScreenLvAw;
    this.cocScreenLvLimit = cocScreenLvLimit;
    this.cocScreenLvText = cocScreenLvText;
    this.cocScreenRoot = cocScreenRoot;
    this.cocScreenVip = cocScreenVip;
    this.cocScreenVipAw = cocScreenVipAw;
    this.cocScreenVipLimit = cocScreenVipLimit;
    this.cocScreenVipText = cocScreenVipText;
    this.cooCoin = cooCoin;
    this.cooLive = cooLive;
    this.cooNumSize = cooNumSize;
    this.cooNumTotal = cooNumTotal;
    this.cooNumber = cooNumber;
    this.cooOpen = cooOpen;
    this.cooOpenTip = cooOpenTip;
    this.cooOut = cooOut;
    this.cooRoot = cooRoot;
    this.cooRv = cooRv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the view that bind received. When inflate was asked to attach, this is also the view
    // that was added to the parent.
    return rootView;
  }

  @NonNull
  public static ItemTeamCreateOpenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no LayoutParams from a container and is not attached;
    // the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeamCreateOpenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build LayoutParams for the root. Attaching
    // is done separately below, because inflating with attach set to true returns the parent
    // rather than the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.item_team_create_open_layout, parent, false);
    // When attachToParent is true, the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeamCreateOpenLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.co_rule_rv;
      // ViewBindings.findChildViewById searches the views under rootView. Its result is cast to
      // the local's type, so a view with this id but a different class throws ClassCastException
      // instead of reaching the null check.
      RecyclerView coRuleRv = ViewBindings.findChildViewById(rootView, id);
      if (coRuleRv == null) {
        break missingId;
      }

      id = R.id.coc_card_num;
      RefreshView cocCardNum = ViewBindings.findChildViewById(rootView, id);
      if (cocCardNum == null) {
        break missingId;
      }

      // Example of the fixed order: if co_rule_rv and coc_card_num exist but coc_card_use does
      // not, this third lookup returns null. id then stays R.id.coc_card_use, and no later id is
      // checked or reported, even if several are missing.
      id = R.id.coc_card_use;
      RefreshView cocCardUse = ViewBindings.findChildViewById(rootView, id);
      if (cocCardUse == null) {
        break missingId;
      }

      id = R.id.coc_cb;
      AppCompatImageView cocCb = ViewBindings.findChildViewById(rootView, id);
      if (cocCb == null) {
        break missingId;
      }

      id = R.id.coc_coin_rv;
      RecyclerView cocCoinRv = ViewBindings.findChildViewById(rootView, id);
      if (cocCoinRv == null) {
        break missingId;
      }

      id = R.id.coc_create;
      RefreshView cocCreate = ViewBindings.findChildViewById(rootView, id);
      if (cocCreate == null) {
        break missingId;
      }

      id = R.id.coc_num_rv;
      RecyclerView cocNumRv = ViewBindings.findChildViewById(rootView, id);
      if (cocNumRv == null) {
        break missingId;
      }

      id = R.id.coc_root;
      LinearLayout cocRoot = ViewBindings.findChildViewById(rootView, id);
      if (cocRoot == null) {
        break missingId;
      }

      id = R.id.coc_screen_aw;
      AppCompatImageView cocScreenAw = ViewBindings.findChildViewById(rootView, id);
      if (cocScreenAw == null) {
        break missingId;
      }

      id = R.id.coc_screen_lv;
      LinearLayout cocScreenLv = ViewBindings.findChildViewById(rootView, id);
      if (cocScreenLv == null) {
        break missingId;
      }

      id = R.id.coc_screen_lv_aw;
      AppCompatImageView cocScreenLvAw = ViewBindings.findChildViewById(rootView, id);
      if (cocScreenLvAw == null) {
        break missingId;
      }

      id = R.id.coc_screen_lv_limit;
      RefreshView cocScreenLvLimit = ViewBindings.findChildViewById(rootView, id);
      if (cocScreenLvLimit == null) {
        break missingId;
      }

      id = R.id.coc_screen_lv_text;
      RefreshView cocScreenLvText = ViewBindings.findChildViewById(rootView, id);
      if (cocScreenLvText == null) {
        break missingId;
      }

      id = R.id.coc_screen_root;
      LinearLayout cocScreenRoot = ViewBindings.findChildViewById(rootView, id);
      if (cocScreenRoot == null) {
        break missingId;
      }

      id = R.id.coc_screen_vip;
      LinearLayout cocScreenVip = ViewBindings.findChildViewById(rootView, id);
      if (cocScreenVip == null) {
        break missingId;
      }

      id = R.id.coc_screen_vip_aw;
      AppCompatImageView cocScreenVipAw = ViewBindings.findChildViewById(rootView, id);
      if (cocScreenVipAw == null) {
        break missingId;
      }

      id = R.id.coc_screen_vip_limit;
      RefreshView cocScreenVipLimit = ViewBindings.findChildViewById(rootView, id);
      if (cocScreenVipLimit == null) {
        break missingId;
      }

      id = R.id.coc_screen_vip_text;
      RefreshView cocScreenVipText = ViewBindings.findChildViewById(rootView, id);
      if (cocScreenVipText == null) {
        break missingId;
      }

      id = R.id.coo_coin;
      RefreshView cooCoin = ViewBindings.findChildViewById(rootView, id);
      if (cooCoin == null) {
        break missingId;
      }

      id = R.id.coo_live;
      // Unlike the other lookups, a child of any View class with this id passes, because the local
      // is typed as View.
      View cooLive = ViewBindings.findChildViewById(rootView, id);
      if (cooLive == null) {
        break missingId;
      }

      id = R.id.coo_num_size;
      RefreshView cooNumSize = ViewBindings.findChildViewById(rootView, id);
      if (cooNumSize == null) {
        break missingId;
      }

      id = R.id.coo_num_total;
      RefreshView cooNumTotal = ViewBindings.findChildViewById(rootView, id);
      if (cooNumTotal == null) {
        break missingId;
      }

      id = R.id.coo_number;
      RefreshView cooNumber = ViewBindings.findChildViewById(rootView, id);
      if (cooNumber == null) {
        break missingId;
      }

      id = R.id.coo_open;
      RefreshView cooOpen = ViewBindings.findChildViewById(rootView, id);
      if (cooOpen == null) {
        break missingId;
      }

      id = R.id.coo_open_tip;
      RefreshView cooOpenTip = ViewBindings.findChildViewById(rootView, id);
      if (cooOpenTip == null) {
        break missingId;
      }

      id = R.id.coo_out;
      RefreshView cooOut = ViewBindings.findChildViewById(rootView, id);
      if (cooOut == null) {
        break missingId;
      }

      id = R.id.coo_root;
      ConstraintLayout cooRoot = ViewBindings.findChildViewById(rootView, id);
      if (cooRoot == null) {
        break missingId;
      }

      id = R.id.coo_rv;
      RecyclerView cooRv = ViewBindings.findChildViewById(rootView, id);
      if (cooRv == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. If rootView is not a NestedScrollView, this cast
      // throws ClassCastException, so a wrong root type is detected only after all children have
      // been found.
      return new ItemTeamCreateOpenLayoutBinding((NestedScrollView) rootView, coRuleRv, cocCardNum,
          cocCardUse, cocCb, cocCoinRv, cocCreate, cocNumRv, cocRoot, cocScreenAw, cocScreenLv,
          cocScreenLvAw, cocScreenLvLimit, cocScreenLvText, cocScreenRoot, cocScreenVip,
          cocScreenVipAw, cocScreenVipLimit, cocScreenVipText, cooCoin, cooLive, cooNumSize,
          cooNumTotal, cooNumber, cooOpen, cooOpenTip, cooOut, cooRoot, cooRv);
    }
    // Runs only after a break out of the block above. It turns the numeric id into its full
    // resource name, of the form package:id/name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException with that name, so callers that catch
    // exceptions from bind must expect this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
