/*
 * Gives typed access to the test_cl_layout views: five TextView entries, a CardView and the
 * LinearLayout that forms the root. Both inflate methods end in bind, which looks up the six
 * children in order, throws for the first one missing, and otherwise builds the object through the
 * private constructor. Unlike the other children, testListCl is not looked up: it is the root
 * itself, so rootView and testListCl are one object.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class TestClLayoutBinding implements ViewBinding {
  /**
   * The root's type is LinearLayout, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chargetestBtn;

  @NonNull
  public final TextView classictestBtn;

  @NonNull
  public final TextView fasttestBtn;

  @NonNull
  public final TextView fulltestBtn;

  @NonNull
  public final TextView healthTestBtn;

  @NonNull
  public final CardView testCard;

  /**
   * The same object as rootView. It is set from the cast root in bind, not from a lookup.
   */
  @NonNull
  public final LinearLayout testListCl;

  private TestClLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView chargetestBtn,
      @NonNull TextView classictestBtn, @NonNull TextView fasttestBtn,
      @NonNull TextView fulltestBtn, @NonNull TextView healthTestBtn, @NonNull CardView testCard,
      @NonNull LinearLayout testListCl) {
    this.rootView = rootView;
    this.chargetestBtn = chargetestBtn;
    this.classictestBtn = classictestBtn;
    this.fasttestBtn = fasttestBtn;
    this.fulltestBtn = fulltestBtn;
    this.healthTestBtn = healthTestBtn;
    this.testCard = testCard;
    this.testListCl = testListCl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestClLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestClLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; the view is added below so that root stays the
    // inflated view. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.test_cl_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestClLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Example: with healthTest_btn absent, the four earlier buttons are found, then id is
    // R.id.healthTest_btn when the block exits. testCard goes unchecked.
    missingId: {
      id = R.id.chargetest_btn;
      TextView chargetestBtn = ViewBindings.findChildViewById(rootView, id);
      if (chargetestBtn == null) {
        break missingId;
      }

      id = R.id.classictest_btn;
      TextView classictestBtn = ViewBindings.findChildViewById(rootView, id);
      if (classictestBtn == null) {
        break missingId;
      }

      id = R.id.fasttest_btn;
      TextView fasttestBtn = ViewBindings.findChildViewById(rootView, id);
      if (fasttestBtn == null) {
        break missingId;
      }

      id = R.id.fulltest_btn;
      TextView fulltestBtn = ViewBindings.findChildViewById(rootView, id);
      if (fulltestBtn == null) {
        break missingId;
      }

      id = R.id.healthTest_btn;
      TextView healthTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (healthTestBtn == null) {
        break missingId;
      }

      id = R.id.testCard;
      CardView testCard = ViewBindings.findChildViewById(rootView, id);
      if (testCard == null) {
        break missingId;
      }

      // This step cannot fail as a lookup, since the root is always present, but it throws a
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout testListCl = (LinearLayout) rootView;

      // The same cast root is passed twice, once as the root and once as testListCl.
      return new TestClLayoutBinding((LinearLayout) rootView, chargetestBtn, classictestBtn,
          fasttestBtn, fulltestBtn, healthTestBtn, testCard, testListCl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
