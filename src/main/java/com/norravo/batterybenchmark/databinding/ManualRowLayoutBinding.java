/*
 * Binds a row layout with a button and a TextView under a ConstraintLayout root that is also
 * exposed as the field cl. inflate creates the row and bind fills the fields. bind takes cl from
 * the root directly and looks up only the two children, and each absence raises a
 * NullPointerException with that ID's name.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class ManualRowLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object getRoot returns, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final Button manualBtn;

  @NonNull
  public final TextView manualTv;

  private ManualRowLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl,
      @NonNull Button manualBtn, @NonNull TextView manualTv) {
    this.rootView = rootView;
    this.cl = cl;
    this.manualBtn = manualBtn;
    this.manualTv = manualTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manual_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualRowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from rootView without a lookup because findChildViewById searches only below the
      // root. No null check applies, but a root of another type throws ClassCastException before
      // any child lookup.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.manual_btn;
      Button manualBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualBtn == null) {
        break missingId;
      }

      id = R.id.manual_tv;
      TextView manualTv = ViewBindings.findChildViewById(rootView, id);
      if (manualTv == null) {
        break missingId;
      }

      return new ManualRowLayoutBinding((ConstraintLayout) rootView, cl, manualBtn, manualTv);
    }
    // id here is manual_btn or manual_tv; cl can never be reported missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
