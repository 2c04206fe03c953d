/*
 * Collects the views of charging_result_layout: a LineChart, eight text views, two linear layouts,
 * a scroll view and the included bottom ad layout wrapped in a BottomAdLayoutBinding. Inflate
 * always inflates without attaching, adds the root to the parent itself when asked, and passes it
 * to bind. Bind resolves thirteen ids in a fixed order and stops at the first missing one,
 * throwing a NullPointerException with its resource name. Only when all are found does it cast the
 * root to ConstraintLayout and call the private constructor.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.norravo.batterybenchmark.R;

public final class ChargingResultLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView avgAmpsTv;

  @NonNull
  public final TextView chargeWattTv;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final TextView dataTv;

  /**
   * Nested binding of the included view, whose root must be a FrameLayout; in that binding, adView
   * and the root are the same view.
   */
  @NonNull
  public final BottomAdLayoutBinding include2;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final TextView loadAdTv;

  @NonNull
  public final TextView maxTempTv;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final ScrollView scrollView4;

  @NonNull
  public final LinearLayout speedVariationLayout;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView42;

  /**
   * Only bind calls this; since eight parameters are TextViews, the argument order in bind's call
   * is what ties each field to the right view.
   */
  private ChargingResultLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView avgAmpsTv, @NonNull TextView chargeWattTv, @NonNull LineChart chart,
      @NonNull TextView dataTv, @NonNull BottomAdLayoutBinding include2,
      @NonNull LinearLayout linearLayout11, @NonNull TextView loadAdTv,
      @NonNull TextView maxTempTv, @NonNull TextView scoreTv, @NonNull ScrollView scrollView4,
      @NonNull LinearLayout speedVariationLayout, @NonNull TextView textView39,
      @NonNull TextView textView42) {
    this.rootView = rootView;
    this.avgAmpsTv = avgAmpsTv;
    this.chargeWattTv = chargeWattTv;
    this.chart = chart;
    this.dataTv = dataTv;
    this.include2 = include2;
    this.linearLayout11 = linearLayout11;
    this.loadAdTv = loadAdTv;
    this.maxTempTv = maxTempTv;
    this.scoreTv = scoreTv;
    this.scrollView4 = scrollView4;
    this.speedVariationLayout = speedVariationLayout;
    this.textView39 = textView39;
    this.textView42 = textView42;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargingResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargingResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root rather than the parent; the parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.charging_result_layout, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargingResultLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // Labeled block: any missing view breaks out past the return, leaving id set to that view's id
    // for the error below.
    missingId: {
      id = R.id.avg_amps_tv;
      TextView avgAmpsTv = ViewBindings.findChildViewById(rootView, id);
      if (avgAmpsTv == null) {
        break missingId;
      }

      id = R.id.charge_watt_tv;
      TextView chargeWattTv = ViewBindings.findChildViewById(rootView, id);
      if (chargeWattTv == null) {
        break missingId;
      }

      id = R.id.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.data_tv;
      TextView dataTv = ViewBindings.findChildViewById(rootView, id);
      if (dataTv == null) {
        break missingId;
      }

      id = R.id.include2;
      // Fetched as a plain View because only its wrapper binding is stored.
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      // If the included root is not a FrameLayout, BottomAdLayoutBinding.bind throws
      // ClassCastException here, ahead of the remaining lookups from linearLayout11 on.
      BottomAdLayoutBinding binding_include2 = BottomAdLayoutBinding.bind(include2);

      id = R.id.linearLayout11;
      LinearLayout linearLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11 == null) {
        break missingId;
      }

      id = R.id.load_ad_tv;
      TextView loadAdTv = ViewBindings.findChildViewById(rootView, id);
      if (loadAdTv == null) {
        break missingId;
      }

      id = R.id.max_temp_tv;
      TextView maxTempTv = ViewBindings.findChildViewById(rootView, id);
      if (maxTempTv == null) {
        break missingId;
      }

      id = R.id.score_tv;
      TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.scrollView4;
      ScrollView scrollView4 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView4 == null) {
        break missingId;
      }

      id = R.id.speed_variation_layout;
      LinearLayout speedVariationLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedVariationLayout == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView42;
      TextView textView42 = ViewBindings.findChildViewById(rootView, id);
      if (textView42 == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups succeed, so a missing view is reported
      // even when the root type is also wrong.
      return new ChargingResultLayoutBinding((ConstraintLayout) rootView, avgAmpsTv, chargeWattTv,
          chart, dataTv, binding_include2, linearLayout11, loadAdTv, maxTempTv, scoreTv,
          scrollView4, speedVariationLayout, textView39, textView42);
    }
    // For example, if every view through score_tv is found but scrollView4 is not, id is
    // R.id.scrollView4 and the message ends in ":id/scrollView4".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
