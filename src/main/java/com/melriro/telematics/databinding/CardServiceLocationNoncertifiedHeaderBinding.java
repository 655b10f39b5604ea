/*
 * Binds card_service_location_noncertified_header, a RelativeLayout holding an icon and a text
 * view. Unlike the lookups in the other bindings, both ids come from android.R, the platform's own
 * resources, so the layout must give its children those framework ids. bind finds the icon, then
 * the text, and throws NullPointerException naming the first one absent.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class CardServiceLocationNoncertifiedHeaderBinding implements ViewBinding {
  /**
   * Cast from rootView only after both children are found.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text1;

  private CardServiceLocationNoncertifiedHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icon, @NonNull TextView text1) {
    this.rootView = rootView;
    this.icon = icon;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardServiceLocationNoncertifiedHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is passed, so the RelativeLayout root gets no layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardServiceLocationNoncertifiedHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_service_location_noncertified_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardServiceLocationNoncertifiedHeaderBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // This is a framework id, so if it is missing, getResourceName below yields a name in the
      // android package, such as android:id/icon.
      id = android.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new CardServiceLocationNoncertifiedHeaderBinding((RelativeLayout) rootView, icon,
          text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
