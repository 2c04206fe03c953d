/*
 * Binds review_layout to final fields for its buttons, text field, rating bar and two
 * ConstraintLayout groups, each set once by the private constructor. Both inflate overloads pass
 * the layout's own root to bind. bind looks up the ids one by one below that root. The first
 * absent id stops the search and is named in the thrown NullPointerException, so a binding never
 * holds a null view.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

/**
 * Holds the eight required views of R.layout.review_layout. It is also bound from
 * ActivityMainNewBinding, where bind() receives the included root (id review_main_layout), so the
 * root itself is never looked up by id.
 */
public final class ReviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeReviewDialog;

  @NonNull
  public final Button feedbackBtn;

  @NonNull
  public final EditText feedbackEt;

  @NonNull
  public final ConstraintLayout fourMinusCl;

  @NonNull
  public final ConstraintLayout fourPlusCl;

  @NonNull
  public final Button ratePlBtn;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final Button skipBtn;

  /**
   * The constructor is private, so every instance comes from bind, which passes only views it has
   * found.
   */
  private ReviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeReviewDialog, @NonNull Button feedbackBtn,
      @NonNull EditText feedbackEt, @NonNull ConstraintLayout fourMinusCl,
      @NonNull ConstraintLayout fourPlusCl, @NonNull Button ratePlBtn,
      @NonNull RatingBar ratingBar, @NonNull Button skipBtn) {
    this.rootView = rootView;
    this.closeReviewDialog = closeReviewDialog;
    this.feedbackBtn = feedbackBtn;
    this.feedbackEt = feedbackEt;
    this.fourMinusCl = fourMinusCl;
    this.fourPlusCl = fourPlusCl;
    this.ratePlBtn = ratePlBtn;
    this.ratingBar = ratingBar;
    this.skipBtn = skipBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the root unattached, so the caller must place getRoot() in a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to inflate. An attaching inflate returns the parent, and bind
    // needs the layout's own root to search and cast.
    View root = inflater.inflate(R.layout.review_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out here with id still naming the view that was missing. Because
    // the lookups run in this order, the earliest one decides which id is reported when several
    // are absent.
    missingId: {
      id = R.id.close_review_dialog;
      Button closeReviewDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeReviewDialog == null) {
        break missingId;
      }

      id = R.id.feedback_btn;
      Button feedbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBtn == null) {
        break missingId;
      }

      id = R.id.feedback_et;
      EditText feedbackEt = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEt == null) {
        break missingId;
      }

      id = R.id.four_minus_cl;
      ConstraintLayout fourMinusCl = ViewBindings.findChildViewById(rootView, id);
      if (fourMinusCl == null) {
        break missingId;
      }

      id = R.id.four_plus_cl;
      ConstraintLayout fourPlusCl = ViewBindings.findChildViewById(rootView, id);
      if (fourPlusCl == null) {
        break missingId;
      }

      id = R.id.rate_pl_btn;
      Button ratePlBtn = ViewBindings.findChildViewById(rootView, id);
      if (ratePlBtn == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      Button skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a different root type throws
      // ClassCastException rather than the missing-view error.
      return new ReviewLayoutBinding((ConstraintLayout) rootView, closeReviewDialog, feedbackBtn,
          feedbackEt, fourMinusCl, fourPlusCl, ratePlBtn, ratingBar, skipBtn);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
