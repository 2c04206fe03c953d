/*
 * Binds the add_ref_link_layout tree, whose root is a LinearLayout rather than a ConstraintLayout,
 * to two TextViews, a Button and an EditText. Inflate creates the tree and passes its root to
 * bind. bind checks name_tv, save_url, url_et and url_tv in that order and throws
 * NullPointerException naming the first that is absent. Callers read the fields directly; the
 * object keeps no other state.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class AddRefLinkLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final Button saveUrl;

  @NonNull
  public final EditText urlEt;

  @NonNull
  public final TextView urlTv;

  /**
   * nameTv and urlTv share the TextView type. Swapping them here or in bind's constructor call
   * would still compile while wiring each field to the other view.
   */
  private AddRefLinkLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView nameTv,
      @NonNull Button saveUrl, @NonNull EditText urlEt, @NonNull TextView urlTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.saveUrl = saveUrl;
    this.urlEt = urlEt;
    this.urlTv = urlTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddRefLinkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddRefLinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, reaches bind; attaching with
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.add_ref_link_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddRefLinkLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.save_url;
      Button saveUrl = ViewBindings.findChildViewById(rootView, id);
      if (saveUrl == null) {
        break missingId;
      }

      id = R.id.url_et;
      EditText urlEt = ViewBindings.findChildViewById(rootView, id);
      if (urlEt == null) {
        break missingId;
      }

      id = R.id.url_tv;
      TextView urlTv = ViewBindings.findChildViewById(rootView, id);
      if (urlTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is some other view class.
      return new AddRefLinkLayoutBinding((LinearLayout) rootView, nameTv, saveUrl, urlEt, urlTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
