/*
 * Binds the analyze_manually_layout resource to a typed holder. inflate builds the view tree and
 * hands it to bind, which looks up the single required LinearLayout with id ll and stores it next
 * to the ConstraintLayout root. If the root lacks that child, bind throws a NullPointerException
 * naming the missing id, so callers get either a complete binding or an exception.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class AnalyzeManuallyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ll;

  private AnalyzeManuallyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ll) {
    this.rootView = rootView;
    this.ll = ll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalyzeManuallyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalyzeManuallyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping the attach flag false lets the inflater use the parent for
    // layout parameters. Attaching is left to the addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.analyze_manually_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalyzeManuallyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout ll = ViewBindings.findChildViewById(rootView, R.id.ll);
      if (ll == null) {
        id = R.id.ll;
        break missingId;
      }
      return new AnalyzeManuallyLayoutBinding((ConstraintLayout) rootView, ll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
