/*
 * Gives typed access to the start_activity_layout views: adLoaderView, imageView10 and textView38
 * under a ConstraintLayout root. Whichever inflate method is called, bind finds the three children
 * in that order and throws for the first one absent; otherwise the private constructor stores them
 * in final fields.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class StartActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adLoaderView;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final TextView textView38;

  private StartActivityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adLoaderView, @NonNull ImageView imageView10,
      @NonNull TextView textView38) {
    this.rootView = rootView;
    this.adLoaderView = adLoaderView;
    this.imageView10 = imageView10;
    this.textView38 = textView38;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below so that bind receives the inflated root rather than the
    // parent. The parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.start_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartActivityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Example: if imageView10 is absent, adLoaderView is found, then the block exits with id equal
    // to R.id.imageView10. textView38 is never looked up.
    missingId: {
      id = R.id.adLoaderView;
      TextView adLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (adLoaderView == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout for this cast to succeed.
      return new StartActivityLayoutBinding((ConstraintLayout) rootView, adLoaderView, imageView10,
          textView38);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the exact
    // view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
