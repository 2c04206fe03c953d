/*
 * Binds the ad_loading_layout tree, a ConstraintLayout root with one required TextView, to typed
 * fields. The inflate overloads create the tree and pass its root to bind. bind looks up
 * textView47 and either builds the object or throws NullPointerException naming the missing ID.
 * ActivityMainNewBinding calls bind directly on the included view it finds under its own root.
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

public final class AdLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView47;

  private AdLoadingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView47) {
    this.rootView = rootView;
    this.textView47 = textView47;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root rather than the parent.
    // Attaching, when asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.ad_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdLoadingLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.textView47;
      TextView textView47 = ViewBindings.findChildViewById(rootView, id);
      if (textView47 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed in is not a ConstraintLayout.
      return new AdLoadingLayoutBinding((ConstraintLayout) rootView, textView47);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
