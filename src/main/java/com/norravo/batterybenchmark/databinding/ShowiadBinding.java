/*
 * Gives typed access to the showiad layout: a close_ad button, an fl_adplaceholder frame and a
 * text view, all under a ConstraintLayout root. Both inflate methods end in bind, which checks the
 * three ids in order before the private constructor stores them in final fields.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class ShowiadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeAd;

  @NonNull
  public final FrameLayout flAdplaceholder;

  @NonNull
  public final TextView textView5;

  private ShowiadBinding(@NonNull ConstraintLayout rootView, @NonNull Button closeAd,
      @NonNull FrameLayout flAdplaceholder, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.closeAd = closeAd;
    this.flAdplaceholder = flAdplaceholder;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowiadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowiadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding the view separately keeps root as the
    // inflated view itself, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.showiad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowiadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The lookups run close_ad, fl_adplaceholder, then textView5. If both of the last two are
    // absent, only fl_adplaceholder is named, since the block exits at the first null.
    missingId: {
      id = R.id.close_ad;
      Button closeAd = ViewBindings.findChildViewById(rootView, id);
      if (closeAd == null) {
        break missingId;
      }

      id = R.id.fl_adplaceholder;
      FrameLayout flAdplaceholder = ViewBindings.findChildViewById(rootView, id);
      if (flAdplaceholder == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout's root is not a ConstraintLayout.
      return new ShowiadBinding((ConstraintLayout) rootView, closeAd, flAdplaceholder, textView5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
