/*
 * Binds permission_dialog_layout to typed fields so callers reach its buttons without looking up
 * ids. Both inflate overloads end in bind. bind searches the root's descendants for each id in a
 * fixed order, and it either builds the binding from every view or throws, naming the first id it
 * could not find.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

/**
 * Holds the three required buttons of R.layout.permission_dialog_layout: camera, microphone and
 * start test.
 */
public final class PermissionDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cameraPermBtn;

  @NonNull
  public final Button micPermBtn;

  @NonNull
  public final Button startTestBtn;

  private PermissionDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cameraPermBtn, @NonNull Button micPermBtn, @NonNull Button startTestBtn) {
    this.rootView = rootView;
    this.cameraPermBtn = cameraPermBtn;
    this.micPermBtn = micPermBtn;
    this.startTestBtn = startTestBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left detached and its layout attributes are not
    // resolved against any parent, so the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding by hand keeps root as the layout's own view. An
    // attaching inflate would return the parent instead, which bind could not search or cast.
    View root = inflater.inflate(R.layout.permission_dialog_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDialogLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out of this block with id still set to the id that failed, so the code
    // after the block can report that id.
    missingId: {
      id = R.id.camera_perm_btn;
      Button cameraPermBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermBtn == null) {
        break missingId;
      }

      id = R.id.mic_perm_btn;
      Button micPermBtn = ViewBindings.findChildViewById(rootView, id);
      if (micPermBtn == null) {
        break missingId;
      }

      id = R.id.start_test_btn;
      Button startTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (startTestBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new PermissionDialogLayoutBinding((ConstraintLayout) rootView, cameraPermBtn,
          micPermBtn, startTestBtn);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message points
    // at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
