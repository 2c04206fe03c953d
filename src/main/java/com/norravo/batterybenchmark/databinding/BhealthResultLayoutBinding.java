/*
 * Binds bhealth_result_layout into one holder with a public final field per view. The layout holds
 * a LineChart and a CombinedChart from the MPAndroidChart library, three buttons, a scroll view,
 * five text views, two linear layouts and two included layouts. inflate creates the tree and calls
 * bind. bind looks up the fifteen ids in a fixed order, wraps the two included roots in their
 * nested binding classes, and constructs the holder only once every lookup has succeeded. The
 * first id found missing ends the process with a NullPointerException that names it.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.norravo.batterybenchmark.R;

public final class BhealthResultLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdLoadingLayoutBinding adLoadingView;

  @NonNull
  public final LineChart ampChart;

  @NonNull
  public final Button analyze;

  @NonNull
  public final CombinedChart barChart;

  @NonNull
  public final LinearLayout dampll;

  @NonNull
  public final Button follow;

  @NonNull
  public final TextView hm;

  @NonNull
  public final BottomAdLayoutBinding include2;

  @NonNull
  public final LinearLayout manualLl;

  @NonNull
  public final Button removeAds;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView textView45;

  /**
   * The constructor is private, so instances come only from bind, which passes views only after
   * each one has been checked as non-null. The parameters follow the alphabetical field order, and
   * the argument list in bind's return uses the same order.
   */
  private BhealthResultLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdLoadingLayoutBinding adLoadingView, @NonNull LineChart ampChart,
      @NonNull Button analyze, @NonNull CombinedChart barChart, @NonNull LinearLayout dampll,
      @NonNull Button follow, @NonNull TextView hm, @NonNull BottomAdLayoutBinding include2,
      @NonNull LinearLayout manualLl, @NonNull Button removeAds, @NonNull ScrollView scrollView2,
      @NonNull TextView textView41, @NonNull TextView textView43, @NonNull TextView textView44,
      @NonNull TextView textView45) {
    this.rootView = rootView;
    this.adLoadingView = adLoadingView;
    this.ampChart = ampChart;
    this.analyze = analyze;
    this.barChart = barChart;
    this.dampll = dampll;
    this.follow = follow;
    this.hm = hm;
    this.include2 = include2;
    this.manualLl = manualLl;
    this.removeAds = removeAds;
    this.scrollView2 = scrollView2;
    this.textView41 = textView41;
    this.textView43 = textView43;
    this.textView44 = textView44;
    this.textView45 = textView45;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BhealthResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BhealthResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. Attaching happens through
    // addView, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.bhealth_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BhealthResultLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the same order as the fields. A layout missing both ampChart and textView45
      // reports only ampChart, because the first failed check breaks out of the block.
      View adLoadingView = ViewBindings.findChildViewById(rootView, R.id.adLoadingView);
      if (adLoadingView == null) {
        id = R.id.adLoadingView;
        break missingId;
      }
      // The included root is wrapped right away in its nested binding, so
      // AdLoadingLayoutBinding.bind runs even if a later id such as barChart turns out to be
      // missing.
      AdLoadingLayoutBinding binding_adLoadingView = AdLoadingLayoutBinding.bind(adLoadingView);
      LineChart ampChart = ViewBindings.findChildViewById(rootView, R.id.ampChart);
      if (ampChart == null) {
        id = R.id.ampChart;
        break missingId;
      }
      Button analyze = ViewBindings.findChildViewById(rootView, R.id.analyze);
      if (analyze == null) {
        id = R.id.analyze;
        break missingId;
      }
      CombinedChart barChart = ViewBindings.findChildViewById(rootView, R.id.barChart);
      if (barChart == null) {
        id = R.id.barChart;
        break missingId;
      }
      LinearLayout dampll = ViewBindings.findChildViewById(rootView, R.id.dampll);
      if (dampll == null) {
        id = R.id.dampll;
        break missingId;
      }
      Button follow = ViewBindings.findChildViewById(rootView, R.id.follow);
      if (follow == null) {
        id = R.id.follow;
        break missingId;
      }
      TextView hm = ViewBindings.findChildViewById(rootView, R.id.hm);
      if (hm == null) {
        id = R.id.hm;
        break missingId;
      }
      View include2 = ViewBindings.findChildViewById(rootView, R.id.include2);
      if (include2 == null) {
        id = R.id.include2;
        break missingId;
      }
      // As with adLoadingView, include2 is bound as soon as it is found, so
      // BottomAdLayoutBinding.bind runs before the remaining ids are checked.
      BottomAdLayoutBinding binding_include2 = BottomAdLayoutBinding.bind(include2);
      LinearLayout manualLl = ViewBindings.findChildViewById(rootView, R.id.manual_ll);
      if (manualLl == null) {
        id = R.id.manual_ll;
        break missingId;
      }
      Button removeAds = ViewBindings.findChildViewById(rootView, R.id.remove_ads);
      if (removeAds == null) {
        id = R.id.remove_ads;
        break missingId;
      }
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, R.id.scrollView2);
      if (scrollView2 == null) {
        id = R.id.scrollView2;
        break missingId;
      }
      TextView textView41 = ViewBindings.findChildViewById(rootView, R.id.textView41);
      if (textView41 == null) {
        id = R.id.textView41;
        break missingId;
      }
      TextView textView43 = ViewBindings.findChildViewById(rootView, R.id.textView43);
      if (textView43 == null) {
        id = R.id.textView43;
        break missingId;
      }
      TextView textView44 = ViewBindings.findChildViewById(rootView, R.id.textView44);
      if (textView44 == null) {
        id = R.id.textView44;
        break missingId;
      }
      TextView textView45 = ViewBindings.findChildViewById(rootView, R.id.textView45);
      if (textView45 == null) {
        id = R.id.textView45;
        break missingId;
      }
      // This point is reached only when all fifteen lookups succeed. The cast assumes the layout's
      // root is a ConstraintLayout and throws ClassCastException otherwise.
      return new BhealthResultLayoutBinding((ConstraintLayout) rootView, binding_adLoadingView,
          ampChart, analyze, barChart, dampll, follow, hm, binding_include2, manualLl, removeAds,
          scrollView2, textView41, textView43, textView44, textView45);
    }
    // getResourceName converts the stored int id into its full resource name. For example, a
    // missing manual_ll yields a message ending in id/manual_ll, so the log names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
