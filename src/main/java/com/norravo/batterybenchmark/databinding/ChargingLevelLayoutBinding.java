/*
 * Gives typed access to the two text views of charging_level_layout, whose root is a LinearLayout.
 * Inflate passes the new root to bind, which looks up pct_level_tv and then pct_tv. It throws a
 * NullPointerException named after the first missing id and otherwise returns a binding holding
 * both.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class ChargingLevelLayoutBinding implements ViewBinding {
  /**
   * The LinearLayout root passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pctLevelTv;

  @NonNull
  public final TextView pctTv;

  private ChargingLevelLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pctLevelTv, @NonNull TextView pctTv) {
    this.rootView = rootView;
    this.pctLevelTv = pctLevelTv;
    this.pctTv = pctTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargingLevelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargingLevelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.charging_level_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargingLevelLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // Both lookups break to the shared error path; when both views are absent only pct_level_tv is
    // reported, since it is checked first.
    missingId: {
      id = R.id.pct_level_tv;
      TextView pctLevelTv = ViewBindings.findChildViewById(rootView, id);
      if (pctLevelTv == null) {
        break missingId;
      }

      id = R.id.pct_tv;
      TextView pctTv = ViewBindings.findChildViewById(rootView, id);
      if (pctTv == null) {
        break missingId;
      }

      // Casting the root only after both lookups means a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new ChargingLevelLayoutBinding((LinearLayout) rootView, pctLevelTv, pctTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
