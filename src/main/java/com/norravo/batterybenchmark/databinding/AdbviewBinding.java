/*
 * Binds the adbview layout, a ConstraintLayout root holding a MultiAutoCompleteTextView, a Button
 * and a TextView, each exposed as a final field. Both inflate overloads build the tree and hand
 * its root to bind. bind looks up problem, rbutton and textView8 in that order and constructs the
 * object only when all three exist. Otherwise it throws NullPointerException with the name of the
 * first missing ID.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class AdbviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MultiAutoCompleteTextView problem;

  @NonNull
  public final Button rbutton;

  @NonNull
  public final TextView textView8;

  private AdbviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MultiAutoCompleteTextView problem, @NonNull Button rbutton,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.problem = problem;
    this.rbutton = rbutton;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value. parent, if given, only supplies
    // layout params until addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.adbview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.problem;
      // The variable's type sets the expected class, so a view with this ID of an unrelated class
      // throws ClassCastException here rather than yielding null.
      MultiAutoCompleteTextView problem = ViewBindings.findChildViewById(rootView, id);
      if (problem == null) {
        break missingId;
      }

      id = R.id.rbutton;
      Button rbutton = ViewBindings.findChildViewById(rootView, id);
      if (rbutton == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      return new AdbviewBinding((ConstraintLayout) rootView, problem, rbutton, textView8);
    }
    // Only reached via break, with id still holding the failed lookup's ID; getResourceName gives
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
