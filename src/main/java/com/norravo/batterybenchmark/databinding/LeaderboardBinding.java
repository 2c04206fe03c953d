/*
 * Keeps typed references to the views of the leaderboard layout so callers reach them without
 * repeated lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * resolves each required child by ID in a fixed order, wraps the included ad block in its own
 * binding, and only then calls the private constructor. A missing child makes bind throw a
 * NullPointerException that names it, so a layout edit that drops or renames one of these IDs
 * fails at bind time rather than at first use.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norravo.batterybenchmark.R;

public final class LeaderboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat accuSwitch;

  @NonNull
  public final SeekBar accubar;

  @NonNull
  public final TextView accutv;

  /**
   * Held as the binding of the included layout rather than as a raw View, so the included views
   * are reached through that binding's fields.
   */
  @NonNull
  public final BottomAdLayoutBinding include2;

  @NonNull
  public final RecyclerView leaders;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView rank;

  @NonNull
  public final TextInputEditText search;

  @NonNull
  public final TextInputLayout searchTl;

  @NonNull
  public final ToggleButton sss;

  @NonNull
  public final ToggleButton sst;

  private LeaderboardBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat accuSwitch,
      @NonNull SeekBar accubar, @NonNull TextView accutv,
      @NonNull BottomAdLayoutBinding include2, @NonNull RecyclerView leaders,
      @NonNull LinearLayout linearLayout, @NonNull TextView rank,
      @NonNull TextInputEditText search, @NonNull TextInputLayout searchTl,
      @NonNull ToggleButton sss, @NonNull ToggleButton sst) {
    this.rootView = rootView;
    this.accuSwitch = accuSwitch;
    this.accubar = accubar;
    this.accutv = accutv;
    this.include2 = include2;
    this.leaders = leaders;
    this.linearLayout = linearLayout;
    this.rank = rank;
    this.search = search;
    this.searchTl = searchTl;
    this.sss = sss;
    this.sst = sst;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the inflater can create layout params for
    // the root from it; attaching happens separately below. With attachToParent true the parent
    // must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it identifies exactly the
    // missing view.
    int id;
    // Each null lookup breaks out of this labeled block past the return, straight to the throw.
    // Lookups run in field order, so with both accubar and rank missing only accubar is reported.
    missingId: {
      id = R.id.accu_switch;
      SwitchCompat accuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (accuSwitch == null) {
        break missingId;
      }

      id = R.id.accubar;
      SeekBar accubar = ViewBindings.findChildViewById(rootView, id);
      if (accubar == null) {
        break missingId;
      }

      id = R.id.accutv;
      TextView accutv = ViewBindings.findChildViewById(rootView, id);
      if (accutv == null) {
        break missingId;
      }

      id = R.id.include2;
      // Looked up as a plain View because it is the root of an included layout;
      // BottomAdLayoutBinding.bind then wraps it and only that binding is kept.
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      BottomAdLayoutBinding binding_include2 = BottomAdLayoutBinding.bind(include2);

      id = R.id.leaders;
      RecyclerView leaders = ViewBindings.findChildViewById(rootView, id);
      if (leaders == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.search;
      TextInputEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_tl;
      TextInputLayout searchTl = ViewBindings.findChildViewById(rootView, id);
      if (searchTl == null) {
        break missingId;
      }

      id = R.id.sss;
      ToggleButton sss = ViewBindings.findChildViewById(rootView, id);
      if (sss == null) {
        break missingId;
      }

      id = R.id.sst;
      ToggleButton sst = ViewBindings.findChildViewById(rootView, id);
      if (sst == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LeaderboardBinding((ConstraintLayout) rootView, accuSwitch, accubar, accutv,
          binding_include2, leaders, linearLayout, rank, search, searchTl, sss, sst);
    }
    // getResourceName turns the numeric ID into package:type/entry form, e.g.
    // com.norravo.batterybenchmark:id/accubar, which the message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
