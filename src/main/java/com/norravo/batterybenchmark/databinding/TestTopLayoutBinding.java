/*
 * Gives typed access to the test_top_layout views: three TextView fields and a LinearLayout, all
 * under a ConstraintLayout root. Both inflate methods end in bind, which looks up blevel_info,
 * btemp, discharging_info and linearLayout4 in that order. A null lookup stops the sequence and
 * throws, naming that id. When all four are found, the private constructor stores them in final
 * fields.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class TestTopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView blevelInfo;

  @NonNull
  public final TextView btemp;

  @NonNull
  public final TextView dischargingInfo;

  @NonNull
  public final LinearLayout linearLayout4;

  private TestTopLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView blevelInfo,
      @NonNull TextView btemp, @NonNull TextView dischargingInfo,
      @NonNull LinearLayout linearLayout4) {
    this.rootView = rootView;
    this.blevelInfo = blevelInfo;
    this.btemp = btemp;
    this.dischargingInfo = dischargingInfo;
    this.linearLayout4 = linearLayout4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params while root remains
    // the inflated view. Attaching happens below, and needs a non-null parent.
    View root = inflater.inflate(R.layout.test_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestTopLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Example: if btemp and linearLayout4 are both absent, the block exits after the btemp lookup
    // with id equal to R.id.btemp. The exception names btemp only, and the later lookups never
    // run.
    missingId: {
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

      id = R.id.discharging_info;
      TextView dischargingInfo = ViewBindings.findChildViewById(rootView, id);
      if (dischargingInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      // The root of this layout must be a ConstraintLayout, or this cast throws a
      // ClassCastException.
      return new TestTopLayoutBinding((ConstraintLayout) rootView, blevelInfo, btemp,
          dischargingInfo, linearLayout4);
    }
    // The stored id becomes its full resource name, so the message tells which required view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
