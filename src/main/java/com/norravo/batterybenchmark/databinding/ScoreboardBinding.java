/*
 * Gives typed access to the views of the scoreboard layout, so callers never look up its ids
 * themselves. Both inflate methods end in bind, which finds each required child in a fixed order
 * and only then calls the private constructor. Every field is final and set once, so one binding
 * always describes the same view tree. The include2 field holds a nested binding for an included
 * layout rather than a plain view.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

public final class ScoreboardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout rather than a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView batteryIconImv;

  @NonNull
  public final TextView dname;

  @NonNull
  public final Button doATest;

  @NonNull
  public final LinearLayout guidell;

  @NonNull
  public final Button healthInitiateBtn;

  /**
   * Built by BottomAdLayoutBinding.bind from the view found under R.id.include2, so callers reach
   * the included layout through that binding type.
   */
  @NonNull
  public final BottomAdLayoutBinding include2;

  @NonNull
  public final Button leaders;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout offlinell;

  @NonNull
  public final LinearLayout onlinell;

  @NonNull
  public final ProgressBar pbar;

  @NonNull
  public final LinearLayout scorell;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView verdict;

  /**
   * Private, so every instance comes from bind, which has already confirmed each argument is
   * non-null before calling it.
   */
  private ScoreboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryIconImv, @NonNull TextView dname, @NonNull Button doATest,
      @NonNull LinearLayout guidell, @NonNull Button healthInitiateBtn,
      @NonNull BottomAdLayoutBinding include2, @NonNull Button leaders,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout offlinell,
      @NonNull LinearLayout onlinell, @NonNull ProgressBar pbar, @NonNull LinearLayout scorell,
      @NonNull TextView status, @NonNull TextView textView2, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView verdict) {
    this.rootView = rootView;
    this.batteryIconImv = batteryIconImv;
    this.dname = dname;
    this.doATest = doATest;
    this.guidell = guidell;
    this.healthInitiateBtn = healthInitiateBtn;
    this.include2 = include2;
    this.leaders = leaders;
    this.linearLayout2 = linearLayout2;
    this.offlinell = offlinell;
    this.onlinell = onlinell;
    this.pbar = pbar;
    this.scorell = scorell;
    this.status = status;
    this.textView2 = textView2;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.verdict = verdict;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to turn the root's layout attributes into layout
   * params until some container adds the view.
   */
  @NonNull
  public static ScoreboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so that it only supplies layout params.
    // Attaching in that call would make the inflater return the parent instead of the new root,
    // which bind needs. When attachToParent is true, parent must not be null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.scoreboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Labeled block: any null lookup breaks out to the throw below with id still holding that
    // view's id. Reaching the return means all lookups succeeded. Only the first missing view is
    // reported, because later lookups never run.
    missingId: {
      id = R.id.battery_icon_imv;
      ImageView batteryIconImv = ViewBindings.findChildViewById(rootView, id);
      if (batteryIconImv == null) {
        break missingId;
      }

      id = R.id.dname;
      TextView dname = ViewBindings.findChildViewById(rootView, id);
      if (dname == null) {
        break missingId;
      }

      id = R.id.doATest;
      Button doATest = ViewBindings.findChildViewById(rootView, id);
      if (doATest == null) {
        break missingId;
      }

      id = R.id.guidell;
      LinearLayout guidell = ViewBindings.findChildViewById(rootView, id);
      if (guidell == null) {
        break missingId;
      }

      id = R.id.health_initiate_btn;
      Button healthInitiateBtn = ViewBindings.findChildViewById(rootView, id);
      if (healthInitiateBtn == null) {
        break missingId;
      }

      id = R.id.include2;
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      // The included view is wrapped right after it is found, so its nested binding is built
      // before any of the later views are checked.
      BottomAdLayoutBinding binding_include2 = BottomAdLayoutBinding.bind(include2);

      id = R.id.leaders;
      Button leaders = ViewBindings.findChildViewById(rootView, id);
      if (leaders == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.offlinell;
      LinearLayout offlinell = ViewBindings.findChildViewById(rootView, id);
      if (offlinell == null) {
        break missingId;
      }

      id = R.id.onlinell;
      LinearLayout onlinell = ViewBindings.findChildViewById(rootView, id);
      if (onlinell == null) {
        break missingId;
      }

      id = R.id.pbar;
      ProgressBar pbar = ViewBindings.findChildViewById(rootView, id);
      if (pbar == null) {
        break missingId;
      }

      id = R.id.scorell;
      LinearLayout scorell = ViewBindings.findChildViewById(rootView, id);
      if (scorell == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.verdict;
      TextView verdict = ViewBindings.findChildViewById(rootView, id);
      if (verdict == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with a ClassCastException rather than the missing-view message.
      return new ScoreboardBinding((ConstraintLayout) rootView, batteryIconImv, dname, doATest,
          guidell, healthInitiateBtn, binding_include2, leaders, linearLayout2, offlinell,
          onlinell, pbar, scorell, status, textView2, textView6, textView7, verdict);
    }
    // Example: if only verdict is absent, every earlier lookup passes and id is left as
    // R.id.verdict. getResourceName turns it into the full package:type/entry name, ending in
    // id/verdict, which then appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
