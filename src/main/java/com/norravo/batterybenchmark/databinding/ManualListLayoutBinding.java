/*
 * Binds a layout with two TextViews and a LinearLayout under a ConstraintLayout root. inflate
 * builds the tree and passes its root to bind, which finds lefttv, manual_ll and textView9 in that
 * order. bind builds the binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first missing ID.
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

public final class ManualListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lefttv;

  @NonNull
  public final LinearLayout manualLl;

  @NonNull
  public final TextView textView9;

  private ManualListLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lefttv,
      @NonNull LinearLayout manualLl, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.lefttv = lefttv;
    this.manualLl = manualLl;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from it while leaving
    // attachment to addView below.
    View root = inflater.inflate(R.layout.manual_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means a lookup returned null; if manual_ll is absent, id stays
    // R.id.manual_ll and textView9 is not searched.
    missingId: {
      id = R.id.lefttv;
      TextView lefttv = ViewBindings.findChildViewById(rootView, id);
      if (lefttv == null) {
        break missingId;
      }

      id = R.id.manual_ll;
      LinearLayout manualLl = ViewBindings.findChildViewById(rootView, id);
      if (manualLl == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, otherwise ClassCastException.
      return new ManualListLayoutBinding((ConstraintLayout) rootView, lefttv, manualLl, textView9);
    }
    // Builds the error text from the resource name, such as
    // com.norravo.batterybenchmark:id/lefttv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
