/*
 * Exposes the views of the compare_phone_layout resource through final, typed fields that bind
 * fills once. The layout has several ConstraintLayout sections, namely chooser_view, qr_view,
 * comparison_view and no_test_view, alongside buttons, an ImageView, linear layouts and text
 * views. The binding only looks these up and never shows or hides them. Both inflate overloads end
 * in bind, which checks 25 ids in a fixed order and either returns a complete binding or throws
 * NullPointerException naming the first missing id.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

/**
 * No included layout is nested here, so every field refers directly to a view.
 */
public final class ComparePhoneLayoutBinding implements ViewBinding {
  /**
   * Filled by casting bind's argument; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chooserView;

  @NonNull
  public final Button codeGenBtn;

  @NonNull
  public final Button codeScanBtn;

  @NonNull
  public final ConstraintLayout comparisonView;

  @NonNull
  public final TextView dataTv;

  @NonNull
  public final LinearLayout llresultLocal;

  @NonNull
  public final LinearLayout llresultRemote;

  @NonNull
  public final LinearLayout localLl;

  @NonNull
  public final ConstraintLayout noTestView;

  @NonNull
  public final ImageView qrImageView;

  @NonNull
  public final ConstraintLayout qrView;

  @NonNull
  public final TextView scoreLocal;

  @NonNull
  public final TextView scoreRemote;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView37;

  /**
   * Private, and bind is its only caller, so every argument has already passed a null check. Most
   * parameters are TextViews, so swapping two positions still compiles but binds a field to the
   * wrong view.
   */
  private ComparePhoneLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chooserView, @NonNull Button codeGenBtn,
      @NonNull Button codeScanBtn, @NonNull ConstraintLayout comparisonView,
      @NonNull TextView dataTv, @NonNull LinearLayout llresultLocal,
      @NonNull LinearLayout llresultRemote, @NonNull LinearLayout localLl,
      @NonNull ConstraintLayout noTestView, @NonNull ImageView qrImageView,
      @NonNull ConstraintLayout qrView, @NonNull TextView scoreLocal, @NonNull TextView scoreRemote,
      @NonNull TextView textView21, @NonNull TextView textView22, @NonNull TextView textView23,
      @NonNull TextView textView24, @NonNull TextView textView25, @NonNull TextView textView27,
      @NonNull TextView textView28, @NonNull TextView textView29, @NonNull TextView textView30,
      @NonNull TextView textView31, @NonNull TextView textView34, @NonNull TextView textView37) {
    this.rootView = rootView;
    this.chooserView = chooserView;
    this.codeGenBtn = codeGenBtn;
    this.codeScanBtn = codeScanBtn;
    this.comparisonView = comparisonView;
    this.dataTv = dataTv;
    this.llresultLocal = llresultLocal;
    this.llresultRemote = llresultRemote;
    this.localLl = localLl;
    this.noTestView = noTestView;
    this.qrImageView = qrImageView;
    this.qrView = qrView;
    this.scoreLocal = scoreLocal;
    this.scoreRemote = scoreRemote;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView29 = textView29;
    this.textView30 = textView30;
    this.textView31 = textView31;
    this.textView34 = textView34;
    this.textView37 = textView37;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComparePhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent-derived LayoutParams, so whoever adds the
    // returned root decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComparePhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false gives the root LayoutParams of the parent's
    // type without adding it yet.
    View root = inflater.inflate(R.layout.compare_phone_layout, parent, false);
    // Requesting attachment with a null parent makes addView throw NullPointerException, so a
    // parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id throws only once the root may already be
    // inside the parent.
    return bind(root);
  }

  @NonNull
  public static ComparePhoneLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // If chooser_view and code_gen_btn are found but code_scan_btn is not, id is
    // R.id.code_scan_btn when the break fires, the remaining 22 lookups are skipped, and the
    // message names code_scan_btn. A missing id late in the order, such as textView37, is reported
    // only once every earlier id exists.
    missingId: {
      id = R.id.chooser_view;
      ConstraintLayout chooserView = ViewBindings.findChildViewById(rootView, id);
      if (chooserView == null) {
        break missingId;
      }

      id = R.id.code_gen_btn;
      Button codeGenBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeGenBtn == null) {
        break missingId;
      }

      id = R.id.code_scan_btn;
      Button codeScanBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeScanBtn == null) {
        break missingId;
      }

      id = R.id.comparison_view;
      ConstraintLayout comparisonView = ViewBindings.findChildViewById(rootView, id);
      if (comparisonView == null) {
        break missingId;
      }

      id = R.id.data_tv;
      TextView dataTv = ViewBindings.findChildViewById(rootView, id);
      if (dataTv == null) {
        break missingId;
      }

      id = R.id.llresult_local;
      LinearLayout llresultLocal = ViewBindings.findChildViewById(rootView, id);
      if (llresultLocal == null) {
        break missingId;
      }

      id = R.id.llresult_remote;
      LinearLayout llresultRemote = ViewBindings.findChildViewById(rootView, id);
      if (llresultRemote == null) {
        break missingId;
      }

      id = R.id.local_ll;
      LinearLayout localLl = ViewBindings.findChildViewById(rootView, id);
      if (localLl == null) {
        break missingId;
      }

      id = R.id.no_test_view;
      ConstraintLayout noTestView = ViewBindings.findChildViewById(rootView, id);
      if (noTestView == null) {
        break missingId;
      }

      id = R.id.qr_image_view;
      // The lookup's result is checked against ImageView on assignment, so a view of another class
      // under this id throws ClassCastException rather than yielding null.
      ImageView qrImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.qr_view;
      ConstraintLayout qrView = ViewBindings.findChildViewById(rootView, id);
      if (qrView == null) {
        break missingId;
      }

      id = R.id.score_local;
      TextView scoreLocal = ViewBindings.findChildViewById(rootView, id);
      if (scoreLocal == null) {
        break missingId;
      }

      id = R.id.score_remote;
      TextView scoreRemote = ViewBindings.findChildViewById(rootView, id);
      if (scoreRemote == null) {
        break missingId;
      }

      // The textView ids are checked in ascending numeric order; numbers missing from the run,
      // such as textView26, are not required by this binding.
      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = ViewBindings.findChildViewById(rootView, id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = ViewBindings.findChildViewById(rootView, id);
      if (textView37 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all 25 lookups have succeeded.
      return new ComparePhoneLayoutBinding((ConstraintLayout) rootView, chooserView, codeGenBtn,
          codeScanBtn, comparisonView, dataTv, llresultLocal, llresultRemote, localLl, noTestView,
          qrImageView, qrView, scoreLocal, scoreRemote, textView21, textView22, textView23,
          textView24, textView25, textView27, textView28, textView29, textView30, textView31,
          textView34, textView37);
    }
    // Reached only through a break, with id holding the first absent view's id; getResourceName
    // gives it in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
