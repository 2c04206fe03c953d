/*
 * Binds the b layout resource, resolving two included layouts and a VideoView by id. Each included
 * root is wrapped in its own nested binding class, and the resulting BBinding exposes them all
 * under the ConstraintLayout root. inflate only creates the tree and leaves every lookup to bind.
 * Lookups run in a fixed order and stop at the first missing id, which is reported through a
 * NullPointerException.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class BBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TestTopLayoutBinding include;

  @NonNull
  public final BottomAdLayoutBinding include2;

  @NonNull
  public final VideoView videoView;

  private BBinding(@NonNull ConstraintLayout rootView, @NonNull TestTopLayoutBinding include,
      @NonNull BottomAdLayoutBinding include2, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.include = include;
    this.include2 = include2;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater receives parent but never attaches the view. attachToParent alone decides
    // whether addView runs, so a true flag with a null parent fails at that call.
    View root = inflater.inflate(R.layout.b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View include = ViewBindings.findChildViewById(rootView, R.id.include);
      if (include == null) {
        id = R.id.include;
        break missingId;
      }
      // The nested binding for include is built as soon as its view is found, before include2 and
      // videoView are checked. For example, if videoView is absent, TestTopLayoutBinding.bind and
      // BottomAdLayoutBinding.bind have both already been called when the exception is thrown.
      TestTopLayoutBinding binding_include = TestTopLayoutBinding.bind(include);
      View include2 = ViewBindings.findChildViewById(rootView, R.id.include2);
      if (include2 == null) {
        id = R.id.include2;
        break missingId;
      }
      BottomAdLayoutBinding binding_include2 = BottomAdLayoutBinding.bind(include2);
      VideoView videoView = ViewBindings.findChildViewById(rootView, R.id.videoView);
      if (videoView == null) {
        id = R.id.videoView;
        break missingId;
      }
      return new BBinding((ConstraintLayout) rootView, binding_include, binding_include2, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
