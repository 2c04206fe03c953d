/*
 * Binds the log layout: an ad container, two RecyclerViews and a TabLayout under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind, which resolves the four
 * children in order. bind throws a NullPointerException naming the first missing ID, and only with
 * all four found is an instance built.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.norravo.batterybenchmark.R;

public final class LogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FrameLayout, so the layout view under R.id.adView must be a FrameLayout or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout adView;

  @NonNull
  public final RecyclerView logChargingRv;

  @NonNull
  public final RecyclerView logRv;

  @NonNull
  public final TabLayout tabLayout;

  private LogBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adView,
      @NonNull RecyclerView logChargingRv, @NonNull RecyclerView logRv,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.adView = adView;
    this.logChargingRv = logChargingRv;
    this.logRv = logRv;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only for layout params; attaching is a separate step that needs the
    // parent to be non-null.
    View root = inflater.inflate(R.layout.log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogBinding bind(@NonNull View rootView) {
    int id;
    // Breaking here skips the return; id keeps the value of the failed lookup, e.g. R.id.log_rv
    // when the first RecyclerView was found but the second was not.
    missingId: {
      id = R.id.adView;
      FrameLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.log_charging_rv;
      RecyclerView logChargingRv = ViewBindings.findChildViewById(rootView, id);
      if (logChargingRv == null) {
        break missingId;
      }

      id = R.id.log_rv;
      RecyclerView logRv = ViewBindings.findChildViewById(rootView, id);
      if (logRv == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout.
      return new LogBinding((ConstraintLayout) rootView, adView, logChargingRv, logRv, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
