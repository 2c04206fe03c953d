/*
 * Binds one log row: five TextViews under a ConstraintLayout root. inflate creates the row,
 * attaching it only when asked. bind resolves each TextView by ID and returns the binding only if
 * all five exist; otherwise it throws a NullPointerException with the missing ID's resource name.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class LogRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView logRowScoreTv;

  @NonNull
  public final TextView logRowTimeDiffTv;

  @NonNull
  public final TextView logRowTimeTv;

  @NonNull
  public final TextView logRowTv;

  /**
   * Despite its name this field is a TextView; the layout element with ID view must therefore be a
   * TextView or a subclass.
   */
  @NonNull
  public final TextView view;

  private LogRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView logRowScoreTv,
      @NonNull TextView logRowTimeDiffTv, @NonNull TextView logRowTimeTv,
      @NonNull TextView logRowTv, @NonNull TextView view) {
    this.rootView = rootView;
    this.logRowScoreTv = logRowScoreTv;
    this.logRowTimeDiffTv = logRowTimeDiffTv;
    this.logRowTimeTv = logRowTimeTv;
    this.logRowTv = logRowTv;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; with attachToParent true, a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.log_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves id at the missing view; with log_row_time_tv
    // absent, for example, log_row_tv and view are never looked up.
    missingId: {
      id = R.id.log_row_score_tv;
      TextView logRowScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (logRowScoreTv == null) {
        break missingId;
      }

      id = R.id.log_row_time_diff_tv;
      TextView logRowTimeDiffTv = ViewBindings.findChildViewById(rootView, id);
      if (logRowTimeDiffTv == null) {
        break missingId;
      }

      id = R.id.log_row_time_tv;
      TextView logRowTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (logRowTimeTv == null) {
        break missingId;
      }

      id = R.id.log_row_tv;
      TextView logRowTv = ViewBindings.findChildViewById(rootView, id);
      if (logRowTv == null) {
        break missingId;
      }

      id = R.id.view;
      TextView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the row layout is not rooted at a
      // ConstraintLayout.
      return new LogRowBinding((ConstraintLayout) rootView, logRowScoreTv, logRowTimeDiffTv,
          logRowTimeTv, logRowTv, view);
    }
    // id always comes from an R.id constant here, so getResourceName can turn it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
