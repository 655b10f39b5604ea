/*
 * Binds the badgeometer layout: five PartialArcView children, three ImageViews and one TextView
 * under a FrameLayout root. Both inflate overloads end in bind, which resolves the nine children
 * by id in a fixed order. It either constructs the binding with all of them or throws for the
 * first id it cannot find. The binding has no state beyond these final references, and callers
 * update the views through the public fields.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.PartialArcView;

public final class BadgeometerBinding implements ViewBinding {
  /**
   * The view given to bind, cast to FrameLayout and returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as PartialArcView, so the view found under this id must be of that class. Any other
   * class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final PartialArcView badgeometerArcBronze;

  @NonNull
  public final PartialArcView badgeometerArcGold;

  @NonNull
  public final PartialArcView badgeometerArcNegative;

  @NonNull
  public final PartialArcView badgeometerArcNeutral;

  @NonNull
  public final PartialArcView badgeometerArcSilver;

  @NonNull
  public final ImageView badgeometerImgCircle;

  @NonNull
  public final ImageView badgeometerImgNeedle;

  @NonNull
  public final ImageView badgeometerImgNodriving;

  @NonNull
  public final TextView badgeometerTvNeedle;

  /**
   * Private; reached only from bind after every child has been found, so no argument is null.
   */
  private BadgeometerBinding(@NonNull FrameLayout rootView,
      @NonNull PartialArcView badgeometerArcBronze, @NonNull PartialArcView badgeometerArcGold,
      @NonNull PartialArcView badgeometerArcNegative, @NonNull PartialArcView badgeometerArcNeutral,
      @NonNull PartialArcView badgeometerArcSilver, @NonNull ImageView badgeometerImgCircle,
      @NonNull ImageView badgeometerImgNeedle, @NonNull ImageView badgeometerImgNodriving,
      @NonNull TextView badgeometerTvNeedle) {
    this.rootView = rootView;
    this.badgeometerArcBronze = badgeometerArcBronze;
    this.badgeometerArcGold = badgeometerArcGold;
    this.badgeometerArcNegative = badgeometerArcNegative;
    this.badgeometerArcNeutral = badgeometerArcNeutral;
    this.badgeometerArcSilver = badgeometerArcSilver;
    this.badgeometerImgCircle = badgeometerImgCircle;
    this.badgeometerImgNeedle = badgeometerImgNeedle;
    this.badgeometerImgNodriving = badgeometerImgNodriving;
    this.badgeometerTvNeedle = badgeometerTvNeedle;
  }

  /**
   * Narrows the ViewBinding return type so callers get the FrameLayout without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no container-derived layout params and is not attached.
   */
  @NonNull
  public static BadgeometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent requires a non-null parent, since parent.addView is called directly.
   */
  @NonNull
  public static BadgeometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; attaching is done separately so that bind always
    // receives the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.badgeometer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing child leaves the new root already added to
    // parent.
    return bind(root);
  }

  /**
   * Any view whose tree carries these nine ids can be bound. The root is cast to FrameLayout only
   * in the final constructor call.
   */
  @NonNull
  public static BadgeometerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error naming its id.
    int id;
    // The five arc lookups come first, so when several views are missing the error names an arc id
    // before any image or text id.
    missingId: {
      id = R.id.badgeometer_arc_bronze;
      // The generic lookup result is cast on assignment; a view with this id that is not a
      // PartialArcView throws ClassCastException instead of breaking out.
      PartialArcView badgeometerArcBronze = ViewBindings.findChildViewById(rootView, id);
      if (badgeometerArcBronze == null) {
        break missingId;
      }

      id = R.id.badgeometer_arc_gold;
      PartialArcView badgeometerArcGold = ViewBindings.findChildViewById(rootView, id);
      if (badgeometerArcGold == null) {
        break missingId;
      }

      id = R.id.badgeometer_arc_negative;
      PartialArcView badgeometerArcNegative = ViewBindings.findChildViewById(rootView, id);
      if (badgeometerArcNegative == null) {
        break missingId;
      }

      id = R.id.badgeometer_arc_neutral;
      PartialArcView badgeometerArcNeutral = ViewBindings.findChildViewById(rootView, id);
      if (badgeometerArcNeutral == null) {
        break missingId;
      }

      id = R.id.badgeometer_arc_silver;
      PartialArcView badgeometerArcSilver = ViewBindings.findChildViewById(rootView, id);
      if (badgeometerArcSilver == null) {
        break missingId;
      }

      id = R.id.badgeometer_img_circle;
      ImageView badgeometerImgCircle = ViewBindings.findChildViewById(rootView, id);
      if (badgeometerImgCircle == null) {
        break missingId;
      }

      id = R.id.badgeometer_img_needle;
      ImageView badgeometerImgNeedle = ViewBindings.findChildViewById(rootView, id);
      if (badgeometerImgNeedle == null) {
        break missingId;
      }

      id = R.id.badgeometer_img_nodriving;
      ImageView badgeometerImgNodriving = ViewBindings.findChildViewById(rootView, id);
      if (badgeometerImgNodriving == null) {
        break missingId;
      }

      id = R.id.badgeometer_tv_needle;
      TextView badgeometerTvNeedle = ViewBindings.findChildViewById(rootView, id);
      if (badgeometerTvNeedle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new BadgeometerBinding((FrameLayout) rootView, badgeometerArcBronze,
          badgeometerArcGold, badgeometerArcNegative, badgeometerArcNeutral, badgeometerArcSilver,
          badgeometerImgCircle, badgeometerImgNeedle, badgeometerImgNodriving, badgeometerTvNeedle);
    }
    // id holds the last value assigned before the break, which is the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Because this throws, a binding with missing views is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
