/*
 * Holds typed references to the child views of the item_team_join_open_layout layout, whose root
 * must be a NestedScrollView. Either inflate method inflates the layout and passes the root to
 * bind, which looks up each required child id in a fixed order. The first id that is missing stops
 * bind with a NullPointerException naming that id. Otherwise, bind passes all found views to the
 * private constructor, which stores them in final fields.
 */
package com.selrivel.mwbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;

public final class ItemTeamJoinOpenLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the root to NestedScrollView, so
   * this always holds that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView joRuleRv;

  @NonNull
  public final RefreshView jojError;

  @NonNull
  public final RefreshView jojJoin;

  /**
   * The one text-entry view in this binding; bind requires the joj_number_et child to be a
   * MyEditText.
   */
  @NonNull
  public final MyEditText jojNumberEt;

  @NonNull
  public final LinearLayout jojRoot;

  @NonNull
  public final RecyclerView jojRv;

  @NonNull
  public final RefreshView jooCoin;

  /**
   * Typed as a plain View, so any child class with the joo_live id passes the lookup.
   */
  @NonNull
  public final View jooLive;

  @NonNull
  public final RefreshView jooNumSize;

  @NonNull
  public final RefreshView jooNumTotal;

  @NonNull
  public final RefreshView jooNumber;

  @NonNull
  public final RefreshView jooOpen;

  @NonNull
  public final RefreshView jooOpenTip;

  @NonNull
  public final RefreshView jooOut;

  @NonNull
  public final ConstraintLayout jooRoot;

  @NonNull
  public final RecyclerView jooRv;

  /**
   * Private, so bind is the only way to build a binding. It stores each argument unchanged, and
   * bind has already checked every one for null.
   */
  private ItemTeamJoinOpenLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView joRuleRv, @NonNull RefreshView jojError, @NonNull RefreshView jojJoin,
      @NonNull MyEditText jojNumberEt, @NonNull LinearLayout jojRoot,
      @NonNull RecyclerView jojRv, @NonNull RefreshView jooCoin, @NonNull View jooLive,
      @NonNull RefreshView jooNumSize, @NonNull RefreshView jooNumTotal,
      @NonNull RefreshView jooNumber, @NonNull RefreshView jooOpen,
      @NonNull RefreshView jooOpenTip, @NonNull RefreshView jooOut,
      @NonNull ConstraintLayout jooRoot, @NonNull RecyclerView jooRv) {
    this.rootView = rootView;
    this.joRuleRv = joRuleRv;
    this.jojError = jojError;
    this.jojJoin = jojJoin;
    this.jojNumberEt = jojNumberEt;
    this.jojRoot = jojRoot;
    this.jojRv = jojRv;
    this.jooCoin = jooCoin;
    this.jooLive = jooLive;
    this.jooNumSize = jooNumSize;
    this.jooNumTotal = jooNumTotal;
    this.jooNumber = jooNumber;
    this.jooOpen = jooOpen;
    this.jooOpenTip = jooOpenTip;
    this.jooOut = jooOut;
    this.jooRoot = jooRoot;
    this.jooRv = jooRv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeamJoinOpenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container LayoutParams and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeamJoinOpenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then calls addView itself, because inflating with attach set
    // to true would return the parent instead of the layout root that bind needs. The parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_team_join_open_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeamJoinOpenLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.jo_rule_rv;
      // Each lookup searches the views under rootView and casts the result to the local's type. A
      // view with the right id but the wrong class throws ClassCastException rather than being
      // reported as missing.
      RecyclerView joRuleRv = ViewBindings.findChildViewById(rootView, id);
      if (joRuleRv == null) {
        break missingId;
      }

      id = R.id.joj_error;
      RefreshView jojError = ViewBindings.findChildViewById(rootView, id);
      if (jojError == null) {
        break missingId;
      }

      id = R.id.joj_join;
      RefreshView jojJoin = ViewBindings.findChildViewById(rootView, id);
      if (jojJoin == null) {
        break missingId;
      }

      // Example of the fixed order: if jo_rule_rv, joj_error and joj_join exist but joj_number_et
      // does not, id stays R.id.joj_number_et and the later ids are never checked.
      id = R.id.joj_number_et;
      MyEditText jojNumberEt = ViewBindings.findChildViewById(rootView, id);
      if (jojNumberEt == null) {
        break missingId;
      }

      id = R.id.joj_root;
      LinearLayout jojRoot = ViewBindings.findChildViewById(rootView, id);
      if (jojRoot == null) {
        break missingId;
      }

      id = R.id.joj_rv;
      RecyclerView jojRv = ViewBindings.findChildViewById(rootView, id);
      if (jojRv == null) {
        break missingId;
      }

      id = R.id.joo_coin;
      RefreshView jooCoin = ViewBindings.findChildViewById(rootView, id);
      if (jooCoin == null) {
        break missingId;
      }

      id = R.id.joo_live;
      View jooLive = ViewBindings.findChildViewById(rootView, id);
      if (jooLive == null) {
        break missingId;
      }

      id = R.id.joo_num_size;
      RefreshView jooNumSize = ViewBindings.findChildViewById(rootView, id);
      if (jooNumSize == null) {
        break missingId;
      }

      id = R.id.joo_num_total;
      RefreshView jooNumTotal = ViewBindings.findChildViewById(rootView, id);
      if (jooNumTotal == null) {
        break missingId;
      }

      id = R.id.joo_number;
      RefreshView jooNumber = ViewBindings.findChildViewById(rootView, id);
      if (jooNumber == null) {
        break missingId;
      }

      id = R.id.joo_open;
      RefreshView jooOpen = ViewBindings.findChildViewById(rootView, id);
      if (jooOpen == null) {
        break missingId;
      }

      id = R.id.joo_open_tip;
      RefreshView jooOpenTip = ViewBindings.findChildViewById(rootView, id);
      if (jooOpenTip == null) {
        break missingId;
      }

      id = R.id.joo_out;
      RefreshView jooOut = ViewBindings.findChildViewById(rootView, id);
      if (jooOut == null) {
        break missingId;
      }

      id = R.id.joo_root;
      ConstraintLayout jooRoot = ViewBindings.findChildViewById(rootView, id);
      if (jooRoot == null) {
        break missingId;
      }

      id = R.id.joo_rv;
      RecyclerView jooRv = ViewBindings.findChildViewById(rootView, id);
      if (jooRv == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; a root that is not a NestedScrollView fails here
      // with ClassCastException.
      return new ItemTeamJoinOpenLayoutBinding((NestedScrollView) rootView, joRuleRv, jojError,
          jojJoin, jojNumberEt, jojRoot, jojRv, jooCoin, jooLive, jooNumSize, jooNumTotal,
          jooNumber, jooOpen, jooOpenTip, jooOut, jooRoot, jooRv);
    }
    // Runs only after a break out of the block above. It converts the id to its full resource name
    // so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
