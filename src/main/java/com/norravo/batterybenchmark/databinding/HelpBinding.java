/*
 * Binds the views of the help layout to typed fields: a web view, a progress bar, a horizontal
 * scroll view and five buttons. Both inflate methods end in bind, which looks up each id in order
 * beneath the root and throws a NullPointerException naming the first one missing, so a returned
 * instance never holds a null field.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class HelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button carbon;

  @NonNull
  public final WebView helpWv;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final Button htu;

  @NonNull
  public final Button libraryBtn;

  @NonNull
  public final Button pp;

  @NonNull
  public final Button tc;

  @NonNull
  public final ProgressBar urlLoadBar;

  /**
   * Private. The argument order in bind must match these parameters, and the compiler cannot tell
   * the five Button parameters apart if they are swapped.
   */
  private HelpBinding(@NonNull ConstraintLayout rootView, @NonNull Button carbon,
      @NonNull WebView helpWv, @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull Button htu, @NonNull Button libraryBtn, @NonNull Button pp, @NonNull Button tc,
      @NonNull ProgressBar urlLoadBar) {
    this.rootView = rootView;
    this.carbon = carbon;
    this.helpWv = helpWv;
    this.horizontalScrollView = horizontalScrollView;
    this.htu = htu;
    this.libraryBtn = libraryBtn;
    this.pp = pp;
    this.tc = tc;
    this.urlLoadBar = urlLoadBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not parent, is returned and passed to bind;
    // parent only supplies layout params here, and it must be non-null when attachToParent is true
    // because of the addView call.
    View root = inflater.inflate(R.layout.help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the current lookup, so a break leaves it naming the missing view.
    // For example, a layout without url_load_bar, with all seven earlier views present, exits with
    // id equal to R.id.url_load_bar.
    missingId: {
      id = R.id.carbon;
      Button carbon = ViewBindings.findChildViewById(rootView, id);
      if (carbon == null) {
        break missingId;
      }

      // The field name differs from the id here: R.id.help_wv is stored as helpWv, and the same
      // holds for library_btn and url_load_bar.
      id = R.id.help_wv;
      WebView helpWv = ViewBindings.findChildViewById(rootView, id);
      if (helpWv == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.htu;
      Button htu = ViewBindings.findChildViewById(rootView, id);
      if (htu == null) {
        break missingId;
      }

      id = R.id.library_btn;
      Button libraryBtn = ViewBindings.findChildViewById(rootView, id);
      if (libraryBtn == null) {
        break missingId;
      }

      id = R.id.pp;
      Button pp = ViewBindings.findChildViewById(rootView, id);
      if (pp == null) {
        break missingId;
      }

      id = R.id.tc;
      Button tc = ViewBindings.findChildViewById(rootView, id);
      if (tc == null) {
        break missingId;
      }

      id = R.id.url_load_bar;
      ProgressBar urlLoadBar = ViewBindings.findChildViewById(rootView, id);
      if (urlLoadBar == null) {
        break missingId;
      }

      // The cast requires the help layout's root to be a ConstraintLayout; otherwise
      // ClassCastException is thrown here.
      return new HelpBinding((ConstraintLayout) rootView, carbon, helpWv, horizontalScrollView, htu,
          libraryBtn, pp, tc, urlLoadBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
