/*
 * Binds the view_discount_score layout and exposes its LinearLayout root plus five children: a
 * ProgressTextWheelView, an inner and an outer text view, an icon and a RelativeLayout. Either
 * inflate overload ends in bind. bind resolves the children by id in field order and returns a
 * binding only when all five exist. Otherwise it throws NullPointerException naming the first id
 * it did not find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.ProgressTextWheelView;

public final class ViewDiscountScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressTextWheelView discountScoreProgressWheelView;

  @NonNull
  public final TextView discountScoreTvInner;

  @NonNull
  public final TextView discountScoreTvOuter;

  @NonNull
  public final ImageView icon;

  /**
   * This is found by the id layout and is stored from the local layout2 in bind. It is a child of
   * the root, not the root itself.
   */
  @NonNull
  public final RelativeLayout layout;

  private ViewDiscountScoreBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressTextWheelView discountScoreProgressWheelView,
      @NonNull TextView discountScoreTvInner, @NonNull TextView discountScoreTvOuter,
      @NonNull ImageView icon, @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.discountScoreProgressWheelView = discountScoreProgressWheelView;
    this.discountScoreTvInner = discountScoreTvInner;
    this.discountScoreTvOuter = discountScoreTvOuter;
    this.icon = icon;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDiscountScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDiscountScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_discount_score, parent, false);
    // Attaching is done by hand so that bind always receives the layout's own root. A true flag
    // with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDiscountScoreBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Lookups stop at the first missing child. If both icon and layout were absent, icon is
    // checked fourth and is the one named in the message.
    missingId: {
      id = R.id.discount_score_progress_wheel_view;
      // The generic lookup returns whatever view carries the id. If that view is not a
      // ProgressTextWheelView, this assignment throws ClassCastException.
      ProgressTextWheelView discountScoreProgressWheelView = ViewBindings.findChildViewById(rootView, id);
      if (discountScoreProgressWheelView == null) {
        break missingId;
      }

      id = R.id.discount_score_tv_inner;
      TextView discountScoreTvInner = ViewBindings.findChildViewById(rootView, id);
      if (discountScoreTvInner == null) {
        break missingId;
      }

      id = R.id.discount_score_tv_outer;
      TextView discountScoreTvOuter = ViewBindings.findChildViewById(rootView, id);
      if (discountScoreTvOuter == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root type is reported only when every child is
      // present.
      return new ViewDiscountScoreBinding((LinearLayout) rootView, discountScoreProgressWheelView,
          discountScoreTvInner, discountScoreTvOuter, icon, layout2);
    }
    // getResourceName maps the int id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
