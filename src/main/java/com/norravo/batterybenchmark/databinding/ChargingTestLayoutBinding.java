/*
 * Gives typed, null-checked access to the views of the charging_test_layout resource, each
 * resolved once and held in a final field. Both inflate overloads end in bind, so every instance
 * is built the same way: inflate the layout, optionally attach it, then look up each required id
 * under the root in a fixed order. The first id whose view is absent ends the lookups and raises a
 * NullPointerException naming that id, so a caller gets either a binding with all 24 views present
 * or no binding at all. The include2 view is wrapped in its own BottomAdLayoutBinding before it is
 * stored.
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

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.norravo.batterybenchmark.R;

/**
 * Instances cannot change once built: every field is final and is set only by the private
 * constructor, which only bind calls.
 */
public final class ChargingTestLayoutBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts its argument to ConstraintLayout to fill this, so
   * getRoot can return that type without a further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView avgAmpsTv;

  @NonNull
  public final Button bmarkStartBtn;

  @NonNull
  public final TextView btext;

  @NonNull
  public final SwitchMaterial burnInProtectionSwitch;

  @NonNull
  public final ConstraintLayout burnoutView;

  @NonNull
  public final TextView chargeSpeedTv;

  @NonNull
  public final TextView chargeWattTv;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final Button chatTg;

  @NonNull
  public final TextView currentAmpsTv;

  @NonNull
  public final TextView currentBlevelTv;

  @NonNull
  public final TextView currentVoltsTv;

  @NonNull
  public final TextView dataTv;

  /**
   * Holds the nested binding for the included layout rather than the bare View, so callers reach
   * that layout's views through this object.
   */
  @NonNull
  public final BottomAdLayoutBinding include2;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final Button mailBtn;

  @NonNull
  public final TextView maxTempTv;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final ScrollView scrollView4;

  @NonNull
  public final LinearLayout speedVariationLayout;

  @NonNull
  public final TextView tempTv;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView timeLeftTv;

  /**
   * Several parameters share a type (most are TextView), so swapping two positions here or in
   * bind's call still compiles but wires a field to the wrong view; the order must match field for
   * field.
   */
  private ChargingTestLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView avgAmpsTv,
      @NonNull Button bmarkStartBtn, @NonNull TextView btext,
      @NonNull SwitchMaterial burnInProtectionSwitch, @NonNull ConstraintLayout burnoutView,
      @NonNull TextView chargeSpeedTv, @NonNull TextView chargeWattTv, @NonNull LineChart chart,
      @NonNull Button chatTg, @NonNull TextView currentAmpsTv, @NonNull TextView currentBlevelTv,
      @NonNull TextView currentVoltsTv, @NonNull TextView dataTv,
      @NonNull BottomAdLayoutBinding include2, @NonNull LinearLayout linearLayout11,
      @NonNull Button mailBtn, @NonNull TextView maxTempTv, @NonNull TextView scoreTv,
      @NonNull ScrollView scrollView4, @NonNull LinearLayout speedVariationLayout,
      @NonNull TextView tempTv, @NonNull TextView textView39, @NonNull TextView textView42,
      @NonNull TextView timeLeftTv) {
    this.rootView = rootView;
    this.avgAmpsTv = avgAmpsTv;
    this.bmarkStartBtn = bmarkStartBtn;
    this.btext = btext;
    this.burnInProtectionSwitch = burnInProtectionSwitch;
    this.burnoutView = burnoutView;
    this.chargeSpeedTv = chargeSpeedTv;
    this.chargeWattTv = chargeWattTv;
    this.chart = chart;
    this.chatTg = chatTg;
    this.currentAmpsTv = currentAmpsTv;
    this.currentBlevelTv = currentBlevelTv;
    this.currentVoltsTv = currentVoltsTv;
    this.dataTv = dataTv;
    this.include2 = include2;
    this.linearLayout11 = linearLayout11;
    this.mailBtn = mailBtn;
    this.maxTempTv = maxTempTv;
    this.scoreTv = scoreTv;
    this.scrollView4 = scrollView4;
    this.speedVariationLayout = speedVariationLayout;
    this.tempTv = tempTv;
    this.textView39 = textView39;
    this.textView42 = textView42;
    this.timeLeftTv = timeLeftTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargingTestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater does not turn the root's layout_ attributes into
    // LayoutParams, so whoever adds the returned root must size it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargingTestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build LayoutParams suited
    // to the parent's type, while attaching is left to the step below.
    View root = inflater.inflate(R.layout.charging_test_layout, parent, false);
    // When attachToParent is true the parent must be non-null, because a null parent makes this
    // addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if an id is missing the exception is thrown after the root
    // has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ChargingTestLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Every failed lookup breaks out of this block to the error path after it, and reaching the
    // return means all 24 views were found. Example: if avg_amps_tv exists but bmark_start_btn
    // does not, id holds R.id.bmark_start_btn when the break fires, the other 22 lookups are
    // skipped, and the message names that entry.
    missingId: {
      id = R.id.avg_amps_tv;
      TextView avgAmpsTv = ViewBindings.findChildViewById(rootView, id);
      if (avgAmpsTv == null) {
        break missingId;
      }

      id = R.id.bmark_start_btn;
      Button bmarkStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (bmarkStartBtn == null) {
        break missingId;
      }

      id = R.id.btext;
      TextView btext = ViewBindings.findChildViewById(rootView, id);
      if (btext == null) {
        break missingId;
      }

      id = R.id.burn_in_protection_switch;
      SwitchMaterial burnInProtectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (burnInProtectionSwitch == null) {
        break missingId;
      }

      id = R.id.burnoutView;
      ConstraintLayout burnoutView = ViewBindings.findChildViewById(rootView, id);
      if (burnoutView == null) {
        break missingId;
      }

      id = R.id.charge_speed_tv;
      TextView chargeSpeedTv = ViewBindings.findChildViewById(rootView, id);
      if (chargeSpeedTv == null) {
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

      id = R.id.chat_tg;
      Button chatTg = ViewBindings.findChildViewById(rootView, id);
      if (chatTg == null) {
        break missingId;
      }

      id = R.id.current_amps_tv;
      TextView currentAmpsTv = ViewBindings.findChildViewById(rootView, id);
      if (currentAmpsTv == null) {
        break missingId;
      }

      id = R.id.current_blevel_tv;
      TextView currentBlevelTv = ViewBindings.findChildViewById(rootView, id);
      if (currentBlevelTv == null) {
        break missingId;
      }

      id = R.id.current_volts_tv;
      TextView currentVoltsTv = ViewBindings.findChildViewById(rootView, id);
      if (currentVoltsTv == null) {
        break missingId;
      }

      id = R.id.data_tv;
      TextView dataTv = ViewBindings.findChildViewById(rootView, id);
      if (dataTv == null) {
        break missingId;
      }

      // Looked up as a plain View because only its presence is checked here; the found view is
      // then handed to BottomAdLayoutBinding.bind, and that result is what gets stored.
      id = R.id.include2;
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      // Runs before the lookups that follow, so the nested binding is built even when a later id
      // such as linearLayout11 turns out to be missing.
      BottomAdLayoutBinding binding_include2 = BottomAdLayoutBinding.bind(include2);

      id = R.id.linearLayout11;
      LinearLayout linearLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11 == null) {
        break missingId;
      }

      id = R.id.mail_btn;
      Button mailBtn = ViewBindings.findChildViewById(rootView, id);
      if (mailBtn == null) {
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

      id = R.id.temp_tv;
      TextView tempTv = ViewBindings.findChildViewById(rootView, id);
      if (tempTv == null) {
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

      id = R.id.time_left_tv;
      TextView timeLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ChargingTestLayoutBinding((ConstraintLayout) rootView, avgAmpsTv, bmarkStartBtn,
          btext, burnInProtectionSwitch, burnoutView, chargeSpeedTv, chargeWattTv, chart, chatTg,
          currentAmpsTv, currentBlevelTv, currentVoltsTv, dataTv, binding_include2, linearLayout11,
          mailBtn, maxTempTv, scoreTv, scrollView4, speedVariationLayout, tempTv, textView39,
          textView42, timeLeftTv);
    }
    // Reached only through a break, with id holding the first absent view's id in lookup order;
    // getResourceName gives it in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
