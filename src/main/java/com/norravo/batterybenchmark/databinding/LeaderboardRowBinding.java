/*
 * Gives typed access to the views of one leaderboard row: score, time and accuracy texts with
 * their min and max counterparts, three layouts, a button and an included ad block. inflate builds
 * the row, optionally attaches it, and defers to bind. bind resolves all thirteen required
 * children in a fixed order and wraps the included layout in BottomAdLayoutBinding. A missing ID
 * aborts bind with a NullPointerException, so every public field is non-null once an instance
 * exists.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class LeaderboardRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accuracy;

  @NonNull
  public final FrameLayout adFrame;

  @NonNull
  public final Button amazonBuyButton;

  @NonNull
  public final LinearLayout hiddenll;

  /**
   * Stores the included layout's binding, not the raw include view, so its children are reached
   * through BottomAdLayoutBinding.
   */
  @NonNull
  public final BottomAdLayoutBinding include2;

  @NonNull
  public final LinearLayout leaderrow;

  /**
   * A TextView here, while the same ID names a RecyclerView in LeaderboardBinding; each binding
   * resolves IDs only against its own inflated layout.
   */
  @NonNull
  public final TextView leaders;

  @NonNull
  public final TextView maxScore;

  @NonNull
  public final TextView maxTime;

  @NonNull
  public final TextView minScore;

  @NonNull
  public final TextView minTime;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView time;

  private LeaderboardRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accuracy,
      @NonNull FrameLayout adFrame, @NonNull Button amazonBuyButton,
      @NonNull LinearLayout hiddenll, @NonNull BottomAdLayoutBinding include2,
      @NonNull LinearLayout leaderrow, @NonNull TextView leaders, @NonNull TextView maxScore,
      @NonNull TextView maxTime, @NonNull TextView minScore, @NonNull TextView minTime,
      @NonNull TextView score, @NonNull TextView time) {
    this.rootView = rootView;
    this.accuracy = accuracy;
    this.adFrame = adFrame;
    this.amazonBuyButton = amazonBuyButton;
    this.hiddenll = hiddenll;
    this.include2 = include2;
    this.leaderrow = leaderrow;
    this.leaders = leaders;
    this.maxScore = maxScore;
    this.maxTime = maxTime;
    this.minScore = minScore;
    this.minTime = minTime;
    this.score = score;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaderboardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false returns a detached row for a container that adds views itself; true
    // requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.leaderboard_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardRowBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out to the throw with id unchanged. If ad_frame is missing, bind stops
    // after the second lookup with id equal to R.id.ad_frame, and the remaining eleven lookups
    // never run.
    missingId: {
      id = R.id.accuracy;
      TextView accuracy = ViewBindings.findChildViewById(rootView, id);
      if (accuracy == null) {
        break missingId;
      }

      id = R.id.ad_frame;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = R.id.amazon_buy_button;
      Button amazonBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (amazonBuyButton == null) {
        break missingId;
      }

      id = R.id.hiddenll;
      LinearLayout hiddenll = ViewBindings.findChildViewById(rootView, id);
      if (hiddenll == null) {
        break missingId;
      }

      id = R.id.include2;
      // Found as a plain View since it roots an included layout; bind on BottomAdLayoutBinding
      // turns it into a typed binding before the next lookup.
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      BottomAdLayoutBinding binding_include2 = BottomAdLayoutBinding.bind(include2);

      id = R.id.leaderrow;
      LinearLayout leaderrow = ViewBindings.findChildViewById(rootView, id);
      if (leaderrow == null) {
        break missingId;
      }

      id = R.id.leaders;
      TextView leaders = ViewBindings.findChildViewById(rootView, id);
      if (leaders == null) {
        break missingId;
      }

      id = R.id.max_score;
      TextView maxScore = ViewBindings.findChildViewById(rootView, id);
      if (maxScore == null) {
        break missingId;
      }

      id = R.id.max_time;
      TextView maxTime = ViewBindings.findChildViewById(rootView, id);
      if (maxTime == null) {
        break missingId;
      }

      id = R.id.min_score;
      TextView minScore = ViewBindings.findChildViewById(rootView, id);
      if (minScore == null) {
        break missingId;
      }

      id = R.id.min_time;
      TextView minTime = ViewBindings.findChildViewById(rootView, id);
      if (minTime == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Needs the row layout's root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new LeaderboardRowBinding((ConstraintLayout) rootView, accuracy, adFrame,
          amazonBuyButton, hiddenll, binding_include2, leaderrow, leaders, maxScore, maxTime,
          minScore, minTime, score, time);
    }
    // The message carries the full resource name of the first missing ID, such as
    // com.norravo.batterybenchmark:id/max_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
