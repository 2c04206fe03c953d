/*
 * Binds the views of the g layout to typed fields so callers reach them without repeated lookups.
 * Callers either inflate the layout through one of the inflate methods or pass an already inflated
 * root to bind. Both paths end in bind, which looks up each required id beneath the root, wraps
 * the two included layouts in their own binding objects and passes everything to the private
 * constructor. Any absent id stops the lookup at once and raises a NullPointerException naming
 * that id, so a returned instance always has every field non-null. Instances hold no state beyond
 * these final references.
 */
package com.norravo.batterybenchmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norravo.batterybenchmark.R;

/**
 * Immutable holder of view references: every field is final and set once by the constructor, and
 * instances come only from bind or inflate.
 */
public final class GBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind casts the
   * given root to ConstraintLayout, so a layout with a different root type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout aag1211;

  @NonNull
  public final FrameLayout ag1111;

  @NonNull
  public final FrameLayout ag11111;

  @NonNull
  public final FrameLayout ag1211;

  @NonNull
  public final FrameLayout ag21;

  @NonNull
  public final FrameLayout bg11111;

  @NonNull
  public final FrameLayout bg1211;

  @NonNull
  public final FrameLayout bg21;

  @NonNull
  public final FrameLayout cbg1111;

  @NonNull
  public final FrameLayout cbg11111;

  @NonNull
  public final FrameLayout cbg21;

  @NonNull
  public final FrameLayout cg11111;

  @NonNull
  public final FrameLayout cg21;

  @NonNull
  public final FrameLayout cgaaaa1111;

  @NonNull
  public final FrameLayout dbg1111;

  /**
   * The only TextView here; apart from llll and the two included bindings, the other 48 view
   * fields are all FrameLayouts.
   */
  @NonNull
  public final TextView fps;

  @NonNull
  public final FrameLayout g;

  @NonNull
  public final FrameLayout g10;

  @NonNull
  public final FrameLayout g11;

  @NonNull
  public final FrameLayout g1111;

  @NonNull
  public final FrameLayout g11111;

  @NonNull
  public final FrameLayout g12;

  @NonNull
  public final FrameLayout g1211;

  @NonNull
  public final FrameLayout g13;

  @NonNull
  public final FrameLayout g14;

  @NonNull
  public final FrameLayout g15;

  @NonNull
  public final FrameLayout g16;

  @NonNull
  public final FrameLayout g17;

  @NonNull
  public final FrameLayout g18;

  @NonNull
  public final FrameLayout g19;

  @NonNull
  public final FrameLayout g2;

  @NonNull
  public final FrameLayout g20;

  @NonNull
  public final FrameLayout g21;

  @NonNull
  public final FrameLayout g3;

  @NonNull
  public final FrameLayout g4;

  @NonNull
  public final FrameLayout g5;

  @NonNull
  public final FrameLayout g6;

  @NonNull
  public final FrameLayout g7;

  @NonNull
  public final FrameLayout g8;

  @NonNull
  public final FrameLayout g9;

  @NonNull
  public final FrameLayout ga11111;

  @NonNull
  public final FrameLayout ga1211;

  @NonNull
  public final FrameLayout ga21;

  @NonNull
  public final FrameLayout gaa1111;

  @NonNull
  public final FrameLayout gaa1211;

  @NonNull
  public final FrameLayout gaaa11111;

  @NonNull
  public final FrameLayout gaaa21;

  @NonNull
  public final FrameLayout gaaaa1111;

  @NonNull
  public final FrameLayout gaaaaa1211;

  /**
   * Holds a binding object rather than a raw View: bind wraps the included layout's root with
   * TestTopLayoutBinding.bind, so that layout's own views are reached through this field.
   */
  @NonNull
  public final TestTopLayoutBinding include;

  /**
   * Same pattern as include, wrapped with BottomAdLayoutBinding.bind instead.
   */
  @NonNull
  public final BottomAdLayoutBinding include2;

  @NonNull
  public final LinearLayout llll;

  /**
   * Private, so an instance exists only after every lookup in bind has succeeded. Arguments are
   * positional and almost all share the FrameLayout type, so if a field is added or reordered, the
   * call in bind must change to match, or views will be silently swapped with no compile error.
   */
  private GBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout aag1211,
      @NonNull FrameLayout ag1111, @NonNull FrameLayout ag11111, @NonNull FrameLayout ag1211,
      @NonNull FrameLayout ag21, @NonNull FrameLayout bg11111, @NonNull FrameLayout bg1211,
      @NonNull FrameLayout bg21, @NonNull FrameLayout cbg1111, @NonNull FrameLayout cbg11111,
      @NonNull FrameLayout cbg21, @NonNull FrameLayout cg11111, @NonNull FrameLayout cg21,
      @NonNull FrameLayout cgaaaa1111, @NonNull FrameLayout dbg1111, @NonNull TextView fps,
      @NonNull FrameLayout g, @NonNull FrameLayout g10, @NonNull FrameLayout g11,
      @NonNull FrameLayout g1111, @NonNull FrameLayout g11111, @NonNull FrameLayout g12,
      @NonNull FrameLayout g1211, @NonNull FrameLayout g13, @NonNull FrameLayout g14,
      @NonNull FrameLayout g15, @NonNull FrameLayout g16, @NonNull FrameLayout g17,
      @NonNull FrameLayout g18, @NonNull FrameLayout g19, @NonNull FrameLayout g2,
      @NonNull FrameLayout g20, @NonNull FrameLayout g21, @NonNull FrameLayout g3,
      @NonNull FrameLayout g4, @NonNull FrameLayout g5, @NonNull FrameLayout g6,
      @NonNull FrameLayout g7, @NonNull FrameLayout g8, @NonNull FrameLayout g9,
      @NonNull FrameLayout ga11111, @NonNull FrameLayout ga1211, @NonNull FrameLayout ga21,
      @NonNull FrameLayout gaa1111, @NonNull FrameLayout gaa1211, @NonNull FrameLayout gaaa11111,
      @NonNull FrameLayout gaaa21, @NonNull FrameLayout gaaaa1111,
      @NonNull FrameLayout gaaaaa1211, @NonNull TestTopLayoutBinding include,
      @NonNull BottomAdLayoutBinding include2, @NonNull LinearLayout llll) {
    this.rootView = rootView;
    this.aag1211 = aag1211;
    this.ag1111 = ag1111;
    this.ag11111 = ag11111;
    this.ag1211 = ag1211;
    this.ag21 = ag21;
    this.bg11111 = bg11111;
    this.bg1211 = bg1211;
    this.bg21 = bg21;
    this.cbg1111 = cbg1111;
    this.cbg11111 = cbg11111;
    this.cbg21 = cbg21;
    this.cg11111 = cg11111;
    this.cg21 = cg21;
    this.cgaaaa1111 = cgaaaa1111;
    this.dbg1111 = dbg1111;
    this.fps = fps;
    this.g = g;
    this.g10 = g10;
    this.g11 = g11;
    this.g1111 = g1111;
    this.g11111 = g11111;
    this.g12 = g12;
    this.g1211 = g1211;
    this.g13 = g13;
    this.g14 = g14;
    this.g15 = g15;
    this.g16 = g16;
    this.g17 = g17;
    this.g18 = g18;
    this.g19 = g19;
    this.g2 = g2;
    this.g20 = g20;
    this.g21 = g21;
    this.g3 = g3;
    this.g4 = g4;
    this.g5 = g5;
    this.g6 = g6;
    this.g7 = g7;
    this.g8 = g8;
    this.g9 = g9;
    this.ga11111 = ga11111;
    this.ga1211 = ga1211;
    this.ga21 = ga21;
    this.gaa1111 = gaa1111;
    this.gaa1211 = gaa1211;
    this.gaaa11111 = gaaa11111;
    this.gaaa21 = gaaa21;
    this.gaaaa1111 = gaaaa1111;
    this.gaaaaa1211 = gaaaaa1211;
    this.include = include;
    this.include2 = include2;
    this.llll = llll;
  }

  /**
   * Returns the exact view that was passed to bind, which is the layout root that inflate created.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static GBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since that branch calls parent.addView
   * directly.
   */
  @NonNull
  public static GBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the new layout root itself and uses parent
    // only to build its layout params; passing true would return parent instead, and bind would
    // then receive the wrong view.
    View root = inflater.inflate(R.layout.g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere. Each id is searched beneath rootView with
   * ViewBindings.findChildViewById, one at a time in a fixed order.
   */
  @NonNull
  public static GBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The local id always holds the id currently being looked up, so a break out of this block
    // leaves it naming the first view not found. For example, if every view before g5 exists but
    // g5 does not, the block exits with id equal to R.id.g5, and the message ends with that id's
    // resource name.
    missingId: {
      id = R.id.aag1211;
      // The result is cast to the declared type on assignment, so a view with this id but of
      // another class throws ClassCastException instead of reaching the null check.
      FrameLayout aag1211 = ViewBindings.findChildViewById(rootView, id);
      // Later ids are not searched once one is missing; only the first absent view is reported.
      if (aag1211 == null) {
        break missingId;
      }

      id = R.id.ag1111;
      FrameLayout ag1111 = ViewBindings.findChildViewById(rootView, id);
      if (ag1111 == null) {
        break missingId;
      }

      id = R.id.ag11111;
      FrameLayout ag11111 = ViewBindings.findChildViewById(rootView, id);
      if (ag11111 == null) {
        break missingId;
      }

      id = R.id.ag1211;
      FrameLayout ag1211 = ViewBindings.findChildViewById(rootView, id);
      if (ag1211 == null) {
        break missingId;
      }

      id = R.id.ag21;
      FrameLayout ag21 = ViewBindings.findChildViewById(rootView, id);
      if (ag21 == null) {
        break missingId;
      }

      id = R.id.bg11111;
      FrameLayout bg11111 = ViewBindings.findChildViewById(rootView, id);
      if (bg11111 == null) {
        break missingId;
      }

      id = R.id.bg1211;
      FrameLayout bg1211 = ViewBindings.findChildViewById(rootView, id);
      if (bg1211 == null) {
        break missingId;
      }

      id = R.id.bg21;
      FrameLayout bg21 = ViewBindings.findChildViewById(rootView, id);
      if (bg21 == null) {
        break missingId;
      }

      id = R.id.cbg1111;
      FrameLayout cbg1111 = ViewBindings.findChildViewById(rootView, id);
      if (cbg1111 == null) {
        break missingId;
      }

      id = R.id.cbg11111;
      FrameLayout cbg11111 = ViewBindings.findChildViewById(rootView, id);
      if (cbg11111 == null) {
        break missingId;
      }

      id = R.id.cbg21;
      FrameLayout cbg21 = ViewBindings.findChildViewById(rootView, id);
      if (cbg21 == null) {
        break missingId;
      }

      id = R.id.cg11111;
      FrameLayout cg11111 = ViewBindings.findChildViewById(rootView, id);
      if (cg11111 == null) {
        break missingId;
      }

      id = R.id.cg21;
      FrameLayout cg21 = ViewBindings.findChildViewById(rootView, id);
      if (cg21 == null) {
        break missingId;
      }

      id = R.id.cgaaaa1111;
      FrameLayout cgaaaa1111 = ViewBindings.findChildViewById(rootView, id);
      if (cgaaaa1111 == null) {
        break missingId;
      }

      id = R.id.dbg1111;
      FrameLayout dbg1111 = ViewBindings.findChildViewById(rootView, id);
      if (dbg1111 == null) {
        break missingId;
      }

      id = R.id.fps;
      TextView fps = ViewBindings.findChildViewById(rootView, id);
      if (fps == null) {
        break missingId;
      }

      id = R.id.g;
      FrameLayout g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.g10;
      FrameLayout g10 = ViewBindings.findChildViewById(rootView, id);
      if (g10 == null) {
        break missingId;
      }

      id = R.id.g11;
      FrameLayout g11 = ViewBindings.findChildViewById(rootView, id);
      if (g11 == null) {
        break missingId;
      }

      id = R.id.g1111;
      FrameLayout g1111 = ViewBindings.findChildViewById(rootView, id);
      if (g1111 == null) {
        break missingId;
      }

      id = R.id.g11111;
      FrameLayout g11111 = ViewBindings.findChildViewById(rootView, id);
      if (g11111 == null) {
        break missingId;
      }

      id = R.id.g12;
      FrameLayout g12 = ViewBindings.findChildViewById(rootView, id);
      if (g12 == null) {
        break missingId;
      }

      id = R.id.g1211;
      FrameLayout g1211 = ViewBindings.findChildViewById(rootView, id);
      if (g1211 == null) {
        break missingId;
      }

      id = R.id.g13;
      FrameLayout g13 = ViewBindings.findChildViewById(rootView, id);
      if (g13 == null) {
        break missingId;
      }

      id = R.id.g14;
      FrameLayout g14 = ViewBindings.findChildViewById(rootView, id);
      if (g14 == null) {
        break missingId;
      }

      id = R.id.g15;
      FrameLayout g15 = ViewBindings.findChildViewById(rootView, id);
      if (g15 == null) {
        break missingId;
      }

      id = R.id.g16;
      FrameLayout g16 = ViewBindings.findChildViewById(rootView, id);
      if (g16 == null) {
        break missingId;
      }

      id = R.id.g17;
      FrameLayout g17 = ViewBindings.findChildViewById(rootView, id);
      if (g17 == null) {
        break missingId;
      }

      id = R.id.g18;
      FrameLayout g18 = ViewBindings.findChildViewById(rootView, id);
      if (g18 == null) {
        break missingId;
      }

      id = R.id.g19;
      FrameLayout g19 = ViewBindings.findChildViewById(rootView, id);
      if (g19 == null) {
        break missingId;
      }

      id = R.id.g2;
      FrameLayout g2 = ViewBindings.findChildViewById(rootView, id);
      if (g2 == null) {
        break missingId;
      }

      id = R.id.g20;
      FrameLayout g20 = ViewBindings.findChildViewById(rootView, id);
      if (g20 == null) {
        break missingId;
      }

      id = R.id.g21;
      FrameLayout g21 = ViewBindings.findChildViewById(rootView, id);
      if (g21 == null) {
        break missingId;
      }

      id = R.id.g3;
      FrameLayout g3 = ViewBindings.findChildViewById(rootView, id);
      if (g3 == null) {
        break missingId;
      }

      id = R.id.g4;
      FrameLayout g4 = ViewBindings.findChildViewById(rootView, id);
      if (g4 == null) {
        break missingId;
      }

      id = R.id.g5;
      FrameLayout g5 = ViewBindings.findChildViewById(rootView, id);
      if (g5 == null) {
        break missingId;
      }

      id = R.id.g6;
      FrameLayout g6 = ViewBindings.findChildViewById(rootView, id);
      if (g6 == null) {
        break missingId;
      }

      id = R.id.g7;
      FrameLayout g7 = ViewBindings.findChildViewById(rootView, id);
      if (g7 == null) {
        break missingId;
      }

      id = R.id.g8;
      FrameLayout g8 = ViewBindings.findChildViewById(rootView, id);
      if (g8 == null) {
        break missingId;
      }

      id = R.id.g9;
      FrameLayout g9 = ViewBindings.findChildViewById(rootView, id);
      if (g9 == null) {
        break missingId;
      }

      id = R.id.ga11111;
      FrameLayout ga11111 = ViewBindings.findChildViewById(rootView, id);
      if (ga11111 == null) {
        break missingId;
      }

      id = R.id.ga1211;
      FrameLayout ga1211 = ViewBindings.findChildViewById(rootView, id);
      if (ga1211 == null) {
        break missingId;
      }

      id = R.id.ga21;
      FrameLayout ga21 = ViewBindings.findChildViewById(rootView, id);
      if (ga21 == null) {
        break missingId;
      }

      id = R.id.gaa1111;
      FrameLayout gaa1111 = ViewBindings.findChildViewById(rootView, id);
      if (gaa1111 == null) {
        break missingId;
      }

      id = R.id.gaa1211;
      FrameLayout gaa1211 = ViewBindings.findChildViewById(rootView, id);
      if (gaa1211 == null) {
        break missingId;
      }

      id = R.id.gaaa11111;
      FrameLayout gaaa11111 = ViewBindings.findChildViewById(rootView, id);
      if (gaaa11111 == null) {
        break missingId;
      }

      id = R.id.gaaa21;
      FrameLayout gaaa21 = ViewBindings.findChildViewById(rootView, id);
      if (gaaa21 == null) {
        break missingId;
      }

      id = R.id.gaaaa1111;
      FrameLayout gaaaa1111 = ViewBindings.findChildViewById(rootView, id);
      if (gaaaa1111 == null) {
        break missingId;
      }

      id = R.id.gaaaaa1211;
      FrameLayout gaaaaa1211 = ViewBindings.findChildViewById(rootView, id);
      if (gaaaaa1211 == null) {
        break missingId;
      }

      // For an included layout, only the include's root is fetched, as a plain View; its inner
      // views are resolved by the nested binding created below.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested binding is created before include2 and llll are checked, so it is built even
      // when a later lookup fails and the whole call throws.
      TestTopLayoutBinding binding_include = TestTopLayoutBinding.bind(include);

      id = R.id.include2;
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      // As with include, only the wrapping BottomAdLayoutBinding is kept, not the raw view.
      BottomAdLayoutBinding binding_include2 = BottomAdLayoutBinding.bind(include2);

      id = R.id.llll;
      LinearLayout llll = ViewBindings.findChildViewById(rootView, id);
      if (llll == null) {
        break missingId;
      }

      // Reached only when every check passed, so no argument is null; this list must keep the
      // constructor's parameter order.
      return new GBinding((ConstraintLayout) rootView, aag1211, ag1111, ag11111, ag1211, ag21,
          bg11111, bg1211, bg21, cbg1111, cbg11111, cbg21, cg11111, cg21, cgaaaa1111, dbg1111, fps,
          g, g10, g11, g1111, g11111, g12, g1211, g13, g14, g15, g16, g17, g18, g19, g2, g20, g21,
          g3, g4, g5, g6, g7, g8, g9, ga11111, ga1211, ga21, gaa1111, gaa1211, gaaa11111, gaaa21,
          gaaaa1111, gaaaaa1211, binding_include, binding_include2, llll);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package:type/entry
    // name, and it throws Resources.NotFoundException if the id is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here at bind time keeps a missing view from surfacing later as a null dereference on
    // one of the @NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
