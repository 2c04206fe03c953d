/*
 * Binds the analyze_results_layout resource to a holder exposing its ConstraintLayout root and the
 * LinearLayout with id analyze_ll. inflate only creates the views and defers to bind, which
 * performs the one lookup. When that lookup fails, bind throws a NullPointerException carrying the
 * resource name of the missing id instead of returning a partial binding.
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

public final class AnalyzeResultsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout analyzeLl;

  private AnalyzeResultsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout analyzeLl) {
    this.rootView = rootView;
    this.analyzeLl = analyzeLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalyzeResultsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalyzeResultsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.analyze_results_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalyzeResultsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block has only two exits. Success returns from inside it, while a failed lookup
    // stores its id and breaks out to the throw below. getResourceName then turns that int id into
    // its full package:type/entry name for the message.
    missingId: {
      LinearLayout analyzeLl = ViewBindings.findChildViewById(rootView, R.id.analyze_ll);
      if (analyzeLl == null) {
        id = R.id.analyze_ll;
        break missingId;
      }
      return new AnalyzeResultsLayoutBinding((ConstraintLayout) rootView, analyzeLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
