/*
 * Gives typed access to the test_result_layout views: a goHomeBtn button and a passFailLL
 * LinearLayout under a ConstraintLayout root. Both inflate methods end in bind, which checks the
 * two ids in that order and throws for the first one absent; otherwise it builds the object
 * through the private constructor.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class TestResultLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button goHomeBtn;

  @NonNull
  public final LinearLayout passFailLL;

  private TestResultLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button goHomeBtn,
      @NonNull LinearLayout passFailLL) {
    this.rootView = rootView;
    this.goHomeBtn = goHomeBtn;
    this.passFailLL = passFailLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params. The view is added afterwards so bind gets
    // the inflated root itself. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.test_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestResultLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Example: if both views are absent, the block exits after the goHomeBtn lookup, so only
    // goHomeBtn's name reaches the exception.
    missingId: {
      id = R.id.goHomeBtn;
      Button goHomeBtn = ViewBindings.findChildViewById(rootView, id);
      if (goHomeBtn == null) {
        break missingId;
      }

      id = R.id.passFailLL;
      LinearLayout passFailLL = ViewBindings.findChildViewById(rootView, id);
      if (passFailLL == null) {
        break missingId;
      }

      // This throws a ClassCastException instead of the missing-view message if the root is not a
      // ConstraintLayout.
      return new TestResultLayoutBinding((ConstraintLayout) rootView, goHomeBtn, passFailLL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
