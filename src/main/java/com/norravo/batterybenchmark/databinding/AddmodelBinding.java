/*
 * Binds the addmodel layout, a ConstraintLayout holding one Button and two EditText fields, to
 * typed final fields. The inflate overloads build the view tree and give its root to bind. bind
 * finds addModel_btn, model_name and model_number in turn and builds the object only when every
 * lookup succeeds. Otherwise it throws NullPointerException naming the first ID not found.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class AddmodelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addModelBtn;

  @NonNull
  public final EditText modelName;

  @NonNull
  public final EditText modelNumber;

  /**
   * modelName and modelNumber are both EditText, so their order in this constructor and in the
   * call inside bind must match or the fields silently swap views.
   */
  private AddmodelBinding(@NonNull ConstraintLayout rootView, @NonNull Button addModelBtn,
      @NonNull EditText modelName, @NonNull EditText modelNumber) {
    this.rootView = rootView;
    this.addModelBtn = addModelBtn;
    this.modelName = modelName;
    this.modelNumber = modelNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddmodelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddmodelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind expects.
    // With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.addmodel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddmodelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.addModel_btn;
      Button addModelBtn = ViewBindings.findChildViewById(rootView, id);
      if (addModelBtn == null) {
        break missingId;
      }

      id = R.id.model_name;
      EditText modelName = ViewBindings.findChildViewById(rootView, id);
      if (modelName == null) {
        break missingId;
      }

      id = R.id.model_number;
      EditText modelNumber = ViewBindings.findChildViewById(rootView, id);
      if (modelNumber == null) {
        break missingId;
      }

      return new AddmodelBinding((ConstraintLayout) rootView, addModelBtn, modelName, modelNumber);
    }
    // id still holds the lookup that failed when control reaches here, since each step sets it
    // before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
