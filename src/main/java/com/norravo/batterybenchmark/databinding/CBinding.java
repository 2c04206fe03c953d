/*
 * Holds typed references for the layout inflated from R.layout.c: two included layouts, each
 * wrapped in its own binding, and a WebView. Inflate feeds the inflated root to bind. Bind
 * resolves include, include2 and webview in that order and throws a NullPointerException naming
 * the first id it cannot find.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class CBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built by TestTopLayoutBinding.bind from the view with id include, not the raw
   * view.
   */
  @NonNull
  public final TestTopLayoutBinding include;

  @NonNull
  public final BottomAdLayoutBinding include2;

  @NonNull
  public final WebView webview;

  private CBinding(@NonNull ConstraintLayout rootView, @NonNull TestTopLayoutBinding include,
      @NonNull BottomAdLayoutBinding include2, @NonNull WebView webview) {
    this.rootView = rootView;
    this.include = include;
    this.include2 = include2;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Runs right after the view is found, so any exception from the nested bind propagates
      // before include2 and webview are checked.
      TestTopLayoutBinding binding_include = TestTopLayoutBinding.bind(include);

      id = R.id.include2;
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      BottomAdLayoutBinding binding_include2 = BottomAdLayoutBinding.bind(include2);

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens last, so a root of another type throws
      // ClassCastException even when all three children exist.
      return new CBinding((ConstraintLayout) rootView, binding_include, binding_include2, webview);
    }
    // With include present but include2 absent, id is R.id.include2 here and the message ends in
    // ":id/include2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
