/*
 * Wraps the bottom_ad_layout view tree, whose root is itself the only bound view: inflate hands
 * the root to bind, which casts it to FrameLayout and stores it in both fields.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norravo.batterybenchmark.R;

public final class BottomAdLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the very same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final FrameLayout adView;

  private BottomAdLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adView) {
    this.rootView = rootView;
    this.adView = adView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomAdLayoutBinding bind(@NonNull View rootView) {
    // Explicit null guard that throws a NullPointerException with the message "rootView" before
    // any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view is not a FrameLayout; layouts that include this one
    // fail this way in their own bind if the included root changes type.
    FrameLayout adView = (FrameLayout) rootView;

    return new BottomAdLayoutBinding((FrameLayout) rootView, adView);
  }
}
