/*
 * Holds typed references to the views of the bhealthtest layout, so callers can reach its charts,
 * text views, progress bar and many frame layouts without repeated lookups. Either inflate method
 * inflates the layout and hands the root to bind. Bind checks each required id in a fixed order
 * and builds the object only if every view is present. The first absent id ends the search and is
 * reported in a NullPointerException carrying its resource name. The view found under include2 is
 * wrapped in its own BottomAdLayoutBinding, so that layout's type rule applies here too, and all
 * fields are final and set once in the private constructor.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.norravo.batterybenchmark.R;

public final class BhealthtestBinding implements ViewBinding {
  /**
   * Root of the inflated layout: the same View passed to bind, cast to ConstraintLayout, and what
   * getRoot hands back.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView a;

  @NonNull
  public final LineChart ampChart;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final TextView blevelInfo;

  @NonNull
  public final TextView btemp;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout g;

  @NonNull
  public final FrameLayout g10;

  @NonNull
  public final FrameLayout g10q;

  @NonNull
  public final FrameLayout g11;

  @NonNull
  public final FrameLayout g12;

  @NonNull
  public final FrameLayout g13;

  @NonNull
  public final FrameLayout g14;

  @NonNull
  public final FrameLayout g15;

  @NonNull
  public final FrameLayout g16;

  @NonNull
  public final FrameLayout g17;

  @NonNull
  public final FrameLayout g18;

  @NonNull
  public final FrameLayout g19;

  @NonNull
  public final FrameLayout g19q;

  @NonNull
  public final FrameLayout g2;

  @NonNull
  public final FrameLayout g20;

  @NonNull
  public final FrameLayout g20q;

  @NonNull
  public final FrameLayout g3;

  @NonNull
  public final FrameLayout g4;

  @NonNull
  public final FrameLayout g5;

  @NonNull
  public final FrameLayout g6;

  @NonNull
  public final FrameLayout g7;

  @NonNull
  public final FrameLayout g8;

  @NonNull
  public final FrameLayout g9;

  @NonNull
  public final FrameLayout g9q;

  @NonNull
  public final LinearLayout gpuLl;

  /**
   * Not a raw view: this is the nested binding built from the include2 view, whose root must be a
   * FrameLayout for that binding's bind to succeed.
   */
  @NonNull
  public final BottomAdLayoutBinding include2;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final ProgressBar throttbar;

  @NonNull
  public final TextView throttltv;

  /**
   * Private, so instances only come from bind after every lookup has succeeded; the parameter
   * order must match the call at the end of bind, since many arguments share the FrameLayout type
   * and a swap would still compile.
   */
  private BhealthtestBinding(@NonNull ConstraintLayout rootView, @NonNull TextView a,
      @NonNull LineChart ampChart, @NonNull BarChart barChart, @NonNull TextView blevelInfo,
      @NonNull TextView btemp, @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout g,
      @NonNull FrameLayout g10, @NonNull FrameLayout g10q, @NonNull FrameLayout g11,
      @NonNull FrameLayout g12, @NonNull FrameLayout g13, @NonNull FrameLayout g14,
      @NonNull FrameLayout g15, @NonNull FrameLayout g16, @NonNull FrameLayout g17,
      @NonNull FrameLayout g18, @NonNull FrameLayout g19, @NonNull FrameLayout g19q,
      @NonNull FrameLayout g2, @NonNull FrameLayout g20, @NonNull FrameLayout g20q,
      @NonNull FrameLayout g3, @NonNull FrameLayout g4, @NonNull FrameLayout g5,
      @NonNull FrameLayout g6, @NonNull FrameLayout g7, @NonNull FrameLayout g8,
      @NonNull FrameLayout g9, @NonNull FrameLayout g9q, @NonNull LinearLayout gpuLl,
      @NonNull BottomAdLayoutBinding include2, @NonNull LinearLayout linearLayout6,
      @NonNull ProgressBar throttbar, @NonNull TextView throttltv) {
    this.rootView = rootView;
    this.a = a;
    this.ampChart = ampChart;
    this.barChart = barChart;
    this.blevelInfo = blevelInfo;
    this.btemp = btemp;
    this.constraintLayout = constraintLayout;
    this.g = g;
    this.g10 = g10;
    this.g10q = g10q;
    this.g11 = g11;
    this.g12 = g12;
    this.g13 = g13;
    this.g14 = g14;
    this.g15 = g15;
    this.g16 = g16;
    this.g17 = g17;
    this.g18 = g18;
    this.g19 = g19;
    this.g19q = g19q;
    this.g2 = g2;
    this.g20 = g20;
    this.g20q = g20q;
    this.g3 = g3;
    this.g4 = g4;
    this.g5 = g5;
    this.g6 = g6;
    this.g7 = g7;
    this.g8 = g8;
    this.g9 = g9;
    this.g9q = g9q;
    this.gpuLl = gpuLl;
    this.include2 = include2;
    this.linearLayout6 = linearLayout6;
    this.throttbar = throttbar;
    this.throttltv = throttltv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static BhealthtestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BhealthtestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true LayoutInflater returns the parent
    // instead of the inflated view, and bind needs the layout's own root; a non-null parent is
    // still used to build matching layout params.
    View root = inflater.inflate(R.layout.bhealthtest, parent, false);
    // Attaching is done by hand afterwards; passing true with a null parent fails with a
    // NullPointerException at addView, so true requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already inflated view tree and either returns a complete binding or throws; it
   * never returns a partly filled one.
   */
  @NonNull
  public static BhealthtestBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block and skips the return, so code after the
    // block runs only when a view is missing.
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that failed;
      // for example, if a and ampChart are found but barChart is not, id is R.id.barChart when the
      // block exits.
      id = R.id.a;
      TextView a = ViewBindings.findChildViewById(rootView, id);
      if (a == null) {
        break missingId;
      }

      id = R.id.ampChart;
      LineChart ampChart = ViewBindings.findChildViewById(rootView, id);
      if (ampChart == null) {
        break missingId;
      }

      id = R.id.barChart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.blevel_info;
      TextView blevelInfo = ViewBindings.findChildViewById(rootView, id);
      if (blevelInfo == null) {
        break missingId;
      }

      id = R.id.btemp;
      TextView btemp = ViewBindings.findChildViewById(rootView, id);
      if (btemp == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.g;
      FrameLayout g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.g10;
      FrameLayout g10 = ViewBindings.findChildViewById(rootView, id);
      if (g10 == null) {
        break missingId;
      }

      id = R.id.g10q;
      FrameLayout g10q = ViewBindings.findChildViewById(rootView, id);
      if (g10q == null) {
        break missingId;
      }

      id = R.id.g11;
      FrameLayout g11 = ViewBindings.findChildViewById(rootView, id);
      if (g11 == null) {
        break missingId;
      }

      id = R.id.g12;
      FrameLayout g12 = ViewBindings.findChildViewById(rootView, id);
      if (g12 == null) {
        break missingId;
      }

      id = R.id.g13;
      FrameLayout g13 = ViewBindings.findChildViewById(rootView, id);
      if (g13 == null) {
        break missingId;
      }

      id = R.id.g14;
      FrameLayout g14 = ViewBindings.findChildViewById(rootView, id);
      if (g14 == null) {
        break missingId;
      }

      id = R.id.g15;
      FrameLayout g15 = ViewBindings.findChildViewById(rootView, id);
      if (g15 == null) {
        break missingId;
      }

      id = R.id.g16;
      FrameLayout g16 = ViewBindings.findChildViewById(rootView, id);
      if (g16 == null) {
        break missingId;
      }

      id = R.id.g17;
      FrameLayout g17 = ViewBindings.findChildViewById(rootView, id);
      if (g17 == null) {
        break missingId;
      }

      id = R.id.g18;
      FrameLayout g18 = ViewBindings.findChildViewById(rootView, id);
      if (g18 == null) {
        break missingId;
      }

      id = R.id.g19;
      FrameLayout g19 = ViewBindings.findChildViewById(rootView, id);
      if (g19 == null) {
        break missingId;
      }

      id = R.id.g19q;
      FrameLayout g19q = ViewBindings.findChildViewById(rootView, id);
      if (g19q == null) {
        break missingId;
      }

      id = R.id.g2;
      FrameLayout g2 = ViewBindings.findChildViewById(rootView, id);
      if (g2 == null) {
        break missingId;
      }

      id = R.id.g20;
      FrameLayout g20 = ViewBindings.findChildViewById(rootView, id);
      if (g20 == null) {
        break missingId;
      }

      id = R.id.g20q;
      FrameLayout g20q = ViewBindings.findChildViewById(rootView, id);
      if (g20q == null) {
        break missingId;
      }

      id = R.id.g3;
      FrameLayout g3 = ViewBindings.findChildViewById(rootView, id);
      if (g3 == null) {
        break missingId;
      }

      id = R.id.g4;
      FrameLayout g4 = ViewBindings.findChildViewById(rootView, id);
      if (g4 == null) {
        break missingId;
      }

      id = R.id.g5;
      FrameLayout g5 = ViewBindings.findChildViewById(rootView, id);
      if (g5 == null) {
        break missingId;
      }

      id = R.id.g6;
      FrameLayout g6 = ViewBindings.findChildViewById(rootView, id);
      if (g6 == null) {
        break missingId;
      }

      id = R.id.g7;
      FrameLayout g7 = ViewBindings.findChildViewById(rootView, id);
      if (g7 == null) {
        break missingId;
      }

      id = R.id.g8;
      FrameLayout g8 = ViewBindings.findChildViewById(rootView, id);
      if (g8 == null) {
        break missingId;
      }

      id = R.id.g9;
      FrameLayout g9 = ViewBindings.findChildViewById(rootView, id);
      if (g9 == null) {
        break missingId;
      }

      id = R.id.g9q;
      FrameLayout g9q = ViewBindings.findChildViewById(rootView, id);
      if (g9q == null) {
        break missingId;
      }

      id = R.id.gpu_ll;
      LinearLayout gpuLl = ViewBindings.findChildViewById(rootView, id);
      if (gpuLl == null) {
        break missingId;
      }

      // Looked up as a plain View because it is the root of an included layout, which is wrapped
      // in a binding rather than stored directly.
      id = R.id.include2;
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      // BottomAdLayoutBinding.bind casts this view to FrameLayout, so a different root type in the
      // included layout throws ClassCastException here; the nested binding is built before the
      // remaining checks and is dropped if one of them fails.
      BottomAdLayoutBinding binding_include2 = BottomAdLayoutBinding.bind(include2);

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.throttbar;
      ProgressBar throttbar = ViewBindings.findChildViewById(rootView, id);
      if (throttbar == null) {
        break missingId;
      }

      id = R.id.throttltv;
      TextView throttltv = ViewBindings.findChildViewById(rootView, id);
      if (throttltv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups pass, so a missing view is
      // reported before any type mismatch of the root, which would throw ClassCastException.
      return new BhealthtestBinding((ConstraintLayout) rootView, a, ampChart, barChart, blevelInfo,
          btemp, constraintLayout, g, g10, g10q, g11, g12, g13,
          g14, g15, g16, g17, g18, g19, g19q, g2, g20,
          g20q, g3, g4, g5, g6, g7, g8, g9, g9q,
          gpuLl, binding_include2, linearLayout6, throttbar, throttltv);
    }
    // getResourceName returns the full name in package:type/entry form, so a missing throttltv
    // gives a message ending in ":id/throttltv".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers are not forced to handle it; the
    // message text is what identifies the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
