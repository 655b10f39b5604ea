/*
 * Binds the view_medals_month_item layout, whose root is a FrameLayout containing a LinearLayout,
 * an ImageView and a TextView. bind finds all three by id and throws if one is missing, so a
 * returned binding has every field set.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ViewMedalsMonthItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This LinearLayout is a child found by the id itemView, so it is a different view from the
   * FrameLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ImageView monthItemImg;

  @NonNull
  public final TextView monthItemTv;

  private ViewMedalsMonthItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout itemView, @NonNull ImageView monthItemImg,
      @NonNull TextView monthItemTv) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.monthItemImg = monthItemImg;
    this.monthItemTv = monthItemTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMedalsMonthItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMedalsMonthItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the FrameLayout root that bind casts. Attaching
    // to parent is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_medals_month_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMedalsMonthItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves the missing one in id for the error
    // message.
    missingId: {
      id = R.id.itemView;
      LinearLayout itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.month_item_img;
      ImageView monthItemImg = ViewBindings.findChildViewById(rootView, id);
      if (monthItemImg == null) {
        break missingId;
      }

      id = R.id.month_item_tv;
      TextView monthItemTv = ViewBindings.findChildViewById(rootView, id);
      if (monthItemTv == null) {
        break missingId;
      }

      // Casting throws ClassCastException when the root is not a FrameLayout.
      return new ViewMedalsMonthItemBinding((FrameLayout) rootView, itemView, monthItemImg,
          monthItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
