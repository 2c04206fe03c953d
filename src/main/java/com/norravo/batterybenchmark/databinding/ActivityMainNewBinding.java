/*
 * Ties each view of the activity_main_new layout to a typed, final field so callers reach them
 * without repeated ID lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up every required ID in a fixed order, wraps the three included sub-layouts in
 * their own binding classes, and only then calls the private constructor. A caller therefore gets
 * a fully populated object or an exception naming the first ID that could not be found. Nothing is
 * looked up again later, and getRoot returns the ConstraintLayout at the top of the tree.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

/**
 * Every field is final and set once by the private constructor. bind constructs an instance only
 * after every lookup has returned a view, so no field is null on a built object.
 */
public final class ActivityMainNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adLoadV;

  /**
   * Holds the binding of an included layout, not the view itself: its child is reached as
   * adLoadingView.textView47 and the included view as adLoadingView.getRoot().
   */
  @NonNull
  public final AdLoadingLayoutBinding adLoadingView;

  @NonNull
  public final TextView batteryMonitoringBtn;

  @NonNull
  public final TextView betaBtn;

  @NonNull
  public final TextView businessContactBtn;

  @NonNull
  public final Button compareWithBtn;

  @NonNull
  public final TextView cpuTestBtn;

  @NonNull
  public final TextView debugInfo;

  @NonNull
  public final TextView discussionBtn;

  /**
   * Bound to R.id.discussion_btn_2, an ID separate from discussion_btn, and typed Button whereas
   * discussionBtn is a TextView.
   */
  @NonNull
  public final Button discussionBtn2;

  @NonNull
  public final TextView donate;

  @NonNull
  public final TextView exitApp;

  @NonNull
  public final TextView follow;

  @NonNull
  public final ImageButton followHelp;

  @NonNull
  public final TextView helpBtn;

  @NonNull
  public final TextView howButton;

  @NonNull
  public final Button howButton2;

  /**
   * Like adLoadingView, a nested BottomAdLayoutBinding built from the view with ID include2; use
   * include2.getRoot() for the raw included view.
   */
  @NonNull
  public final BottomAdLayoutBinding include2;

  @NonNull
  public final ImageButton indHelp;

  @NonNull
  public final TextView indtestBtn2;

  /**
   * Bound to R.id.indtest_btn_2, while indtestBtn2 is bound to R.id.indtest_btn2. The two IDs
   * differ only by an underscore and the fields only by the trailing 1, so check which one is
   * meant before editing either.
   */
  @NonNull
  public final Button indtestBtn21;

  @NonNull
  public final TextView leaders;

  /**
   * leaders2 comes from R.id.leaders_2 and leaders4 from R.id.leaders4; both are Buttons, unlike
   * the TextView leaders.
   */
  @NonNull
  public final Button leaders2;

  @NonNull
  public final Button leaders4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView log;

  @NonNull
  public final Button rateapp;

  @NonNull
  public final TextView report;

  /**
   * Third nested binding, built by ReviewLayoutBinding.bind from the view with ID
   * review_main_layout.
   */
  @NonNull
  public final ReviewLayoutBinding reviewMainLayout;

  @NonNull
  public final TextView scoreboard;

  @NonNull
  public final Button scoreboard2;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final TextView selectATest;

  @NonNull
  public final TextView shareApp;

  @NonNull
  public final TextView tErrorTv;

  @NonNull
  public final TextView tcpptv;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final Button trynew;

  @NonNull
  public final TextView updateApp;

  @NonNull
  public final TextView verifyBtn;

  @NonNull
  public final TextView websiteBtn;

  /**
   * Arguments are positional and many share the type TextView or Button. Reordering them here or
   * in the call at the end of bind still compiles but silently assigns views to the wrong fields;
   * both lists follow field order.
   */
  private ActivityMainNewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adLoadV,
      @NonNull AdLoadingLayoutBinding adLoadingView, @NonNull TextView batteryMonitoringBtn,
      @NonNull TextView betaBtn, @NonNull TextView businessContactBtn,
      @NonNull Button compareWithBtn, @NonNull TextView cpuTestBtn, @NonNull TextView debugInfo,
      @NonNull TextView discussionBtn, @NonNull Button discussionBtn2, @NonNull TextView donate,
      @NonNull TextView exitApp, @NonNull TextView follow, @NonNull ImageButton followHelp,
      @NonNull TextView helpBtn, @NonNull TextView howButton, @NonNull Button howButton2,
      @NonNull BottomAdLayoutBinding include2, @NonNull ImageButton indHelp,
      @NonNull TextView indtestBtn2, @NonNull Button indtestBtn21, @NonNull TextView leaders,
      @NonNull Button leaders2, @NonNull Button leaders4, @NonNull LinearLayout linearLayout5,
      @NonNull TextView log, @NonNull Button rateapp, @NonNull TextView report,
      @NonNull ReviewLayoutBinding reviewMainLayout, @NonNull TextView scoreboard,
      @NonNull Button scoreboard2, @NonNull ScrollView scrollView3, @NonNull TextView selectATest,
      @NonNull TextView shareApp, @NonNull TextView tErrorTv, @NonNull TextView tcpptv,
      @NonNull TextView textView33, @NonNull Button trynew, @NonNull TextView updateApp,
      @NonNull TextView verifyBtn, @NonNull TextView websiteBtn) {
    this.rootView = rootView;
    this.adLoadV = adLoadV;
    this.adLoadingView = adLoadingView;
    this.batteryMonitoringBtn = batteryMonitoringBtn;
    this.betaBtn = betaBtn;
    this.businessContactBtn = businessContactBtn;
    this.compareWithBtn = compareWithBtn;
    this.cpuTestBtn = cpuTestBtn;
    this.debugInfo = debugInfo;
    this.discussionBtn = discussionBtn;
    this.discussionBtn2 = discussionBtn2;
    this.donate = donate;
    this.exitApp = exitApp;
    this.follow = follow;
    this.followHelp = followHelp;
    this.helpBtn = helpBtn;
    this.howButton = howButton;
    this.howButton2 = howButton2;
    this.include2 = include2;
    this.indHelp = indHelp;
    this.indtestBtn2 = indtestBtn2;
    this.indtestBtn21 = indtestBtn21;
    this.leaders = leaders;
    this.leaders2 = leaders2;
    this.leaders4 = leaders4;
    this.linearLayout5 = linearLayout5;
    this.log = log;
    this.rateapp = rateapp;
    this.report = report;
    this.reviewMainLayout = reviewMainLayout;
    this.scoreboard = scoreboard;
    this.scoreboard2 = scoreboard2;
    this.scrollView3 = scrollView3;
    this.selectATest = selectATest;
    this.shareApp = shareApp;
    this.tErrorTv = tErrorTv;
    this.tcpptv = tcpptv;
    this.textView33 = textView33;
    this.trynew = trynew;
    this.updateApp = updateApp;
    this.verifyBtn = verifyBtn;
    this.websiteBtn = websiteBtn;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: the root is not attached anywhere and gets no layout
   * params from a container.
   */
  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null or parent.addView throws
   * NullPointerException. With false, parent may be null and only supplies layout params to the
   * root.
   */
  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because LayoutInflater would otherwise return the parent rather
    // than the inflated root, and bind needs the layout's own root; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_main_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Never inflates anything itself, so it also works on a tree inflated elsewhere from this
   * layout. It throws NullPointerException naming the first missing ID, or ClassCastException if a
   * found view or the root is not of the declared class.
   */
  @NonNull
  public static ActivityMainNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup, so a break out of this labeled block leaves id
    // holding exactly the ID that failed. The code after the block relies on that for its message.
    missingId: {
      id = R.id.ad_load_v;
      // findChildViewById returns null when nothing below rootView carries the ID. The expected
      // class comes from the variable's declared type, so a view of an unrelated class with this
      // ID throws ClassCastException here instead.
      TextView adLoadV = ViewBindings.findChildViewById(rootView, id);
      if (adLoadV == null) {
        break missingId;
      }

      id = R.id.adLoadingView;
      View adLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (adLoadingView == null) {
        break missingId;
      }
      // The included layout is bound at once, before the remaining lookups. A missing view inside
      // it therefore throws from AdLoadingLayoutBinding.bind with that inner ID, even if a later
      // ID of this layout is also absent.
      AdLoadingLayoutBinding binding_adLoadingView = AdLoadingLayoutBinding.bind(adLoadingView);

      id = R.id.battery_monitoring_btn;
      TextView batteryMonitoringBtn = ViewBindings.findChildViewById(rootView, id);
      if (batteryMonitoringBtn == null) {
        break missingId;
      }

      id = R.id.beta_btn;
      TextView betaBtn = ViewBindings.findChildViewById(rootView, id);
      if (betaBtn == null) {
        break missingId;
      }

      id = R.id.business_contact_btn;
      TextView businessContactBtn = ViewBindings.findChildViewById(rootView, id);
      if (businessContactBtn == null) {
        break missingId;
      }

      id = R.id.compare_with_btn;
      Button compareWithBtn = ViewBindings.findChildViewById(rootView, id);
      if (compareWithBtn == null) {
        break missingId;
      }

      id = R.id.cpu_test_btn;
      TextView cpuTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (cpuTestBtn == null) {
        break missingId;
      }

      id = R.id.debug_info;
      TextView debugInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugInfo == null) {
        break missingId;
      }

      id = R.id.discussion_btn;
      TextView discussionBtn = ViewBindings.findChildViewById(rootView, id);
      if (discussionBtn == null) {
        break missingId;
      }

      id = R.id.discussion_btn_2;
      Button discussionBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (discussionBtn2 == null) {
        break missingId;
      }

      id = R.id.donate;
      TextView donate = ViewBindings.findChildViewById(rootView, id);
      if (donate == null) {
        break missingId;
      }

      id = R.id.exit_app;
      TextView exitApp = ViewBindings.findChildViewById(rootView, id);
      if (exitApp == null) {
        break missingId;
      }

      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.follow_help;
      ImageButton followHelp = ViewBindings.findChildViewById(rootView, id);
      if (followHelp == null) {
        break missingId;
      }

      id = R.id.help_btn;
      TextView helpBtn = ViewBindings.findChildViewById(rootView, id);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.how_button;
      TextView howButton = ViewBindings.findChildViewById(rootView, id);
      if (howButton == null) {
        break missingId;
      }

      id = R.id.how_button_2;
      Button howButton2 = ViewBindings.findChildViewById(rootView, id);
      if (howButton2 == null) {
        break missingId;
      }

      id = R.id.include2;
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      // Same pattern: the raw include is found first, then BottomAdLayoutBinding.bind checks its
      // own children.
      BottomAdLayoutBinding binding_include2 = BottomAdLayoutBinding.bind(include2);

      id = R.id.ind_help;
      ImageButton indHelp = ViewBindings.findChildViewById(rootView, id);
      if (indHelp == null) {
        break missingId;
      }

      id = R.id.indtest_btn2;
      TextView indtestBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (indtestBtn2 == null) {
        break missingId;
      }

      id = R.id.indtest_btn_2;
      Button indtestBtn21 = ViewBindings.findChildViewById(rootView, id);
      if (indtestBtn21 == null) {
        break missingId;
      }

      id = R.id.leaders;
      TextView leaders = ViewBindings.findChildViewById(rootView, id);
      if (leaders == null) {
        break missingId;
      }

      id = R.id.leaders_2;
      Button leaders2 = ViewBindings.findChildViewById(rootView, id);
      if (leaders2 == null) {
        break missingId;
      }

      id = R.id.leaders4;
      Button leaders4 = ViewBindings.findChildViewById(rootView, id);
      if (leaders4 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.log;
      TextView log = ViewBindings.findChildViewById(rootView, id);
      if (log == null) {
        break missingId;
      }

      id = R.id.rateapp;
      Button rateapp = ViewBindings.findChildViewById(rootView, id);
      if (rateapp == null) {
        break missingId;
      }

      id = R.id.report;
      TextView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.review_main_layout;
      View reviewMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewMainLayout == null) {
        break missingId;
      }
      // ReviewLayoutBinding.bind may throw for its own missing children before scoreboard and the
      // lookups after it run.
      ReviewLayoutBinding binding_reviewMainLayout = ReviewLayoutBinding.bind(reviewMainLayout);

      id = R.id.scoreboard;
      TextView scoreboard = ViewBindings.findChildViewById(rootView, id);
      if (scoreboard == null) {
        break missingId;
      }

      id = R.id.scoreboard_2;
      Button scoreboard2 = ViewBindings.findChildViewById(rootView, id);
      if (scoreboard2 == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.select_a_test;
      TextView selectATest = ViewBindings.findChildViewById(rootView, id);
      if (selectATest == null) {
        break missingId;
      }

      id = R.id.shareApp;
      TextView shareApp = ViewBindings.findChildViewById(rootView, id);
      if (shareApp == null) {
        break missingId;
      }

      id = R.id.t_error_tv;
      TextView tErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (tErrorTv == null) {
        break missingId;
      }

      id = R.id.tcpptv;
      TextView tcpptv = ViewBindings.findChildViewById(rootView, id);
      if (tcpptv == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.trynew;
      Button trynew = ViewBindings.findChildViewById(rootView, id);
      if (trynew == null) {
        break missingId;
      }

      id = R.id.update_app;
      TextView updateApp = ViewBindings.findChildViewById(rootView, id);
      if (updateApp == null) {
        break missingId;
      }

      id = R.id.verify_btn;
      TextView verifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyBtn == null) {
        break missingId;
      }

      id = R.id.website_btn;
      TextView websiteBtn = ViewBindings.findChildViewById(rootView, id);
      if (websiteBtn == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the layout's top element is a
      // ConstraintLayout.
      return new ActivityMainNewBinding((ConstraintLayout) rootView, adLoadV, binding_adLoadingView,
          batteryMonitoringBtn, betaBtn, businessContactBtn, compareWithBtn, cpuTestBtn, debugInfo,
          discussionBtn, discussionBtn2, donate, exitApp, follow, followHelp, helpBtn, howButton,
          howButton2, binding_include2, indHelp, indtestBtn2, indtestBtn21, leaders, leaders2,
          leaders4, linearLayout5, log, rateapp, report, binding_reviewMainLayout, scoreboard,
          scoreboard2, scrollView3, selectATest, shareApp, tErrorTv, tcpptv, textView33, trynew,
          updateApp, verifyBtn, websiteBtn);
    }
    // Reached only through a break. getResourceName turns the int into its package:type/entry name
    // so the message is readable. Because the lookups run in a fixed order, only the first missing
    // ID is reported even when several are absent. The label and this local share a name, which
    // Java allows because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Every ID above is required and none is treated as optional, so any one absent view makes
    // bind fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
