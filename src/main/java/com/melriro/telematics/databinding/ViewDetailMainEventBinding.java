/*
 * Binds view_detail_main_event, a RelativeLayout root with a subtitle, an arrow image, an icon, a
 * title, a value text and a divider. The two inflate overloads lead into bind, which searches for
 * the six children in a fixed order. The binding is built only after all six are found. The first
 * id that resolves to nothing stops the search and is reported by resource name in a
 * NullPointerException, so later ids are not checked.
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

public final class ViewDetailMainEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView detailEventSubtitle;

  @NonNull
  public final ImageView detailMainEventArrow;

  @NonNull
  public final ImageView detailMainEventIco;

  @NonNull
  public final TextView detailMainEventTitle;

  @NonNull
  public final TextView detailMainEventValue;

  /**
   * Typed as plain View because bind asks for a View, so any widget class carrying the divider id
   * satisfies it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public static ViewDetailMainEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDetailMainEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the caller's attachToParent flag is applied separately below.
    View root = inflater.inflate(R.layout.view_detail_main_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private ViewDetailMainEventBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView detailEventSubtitle, @NonNull ImageView detailMainEventArrow,
      @NonNull ImageView detailMainEventIco, @NonNull TextView detailMainEventTitle,
      @NonNull TextView detailMainEventValue, @NonNull View divider) {
    this.rootView = rootView;
    this.detailEventSubtitle = detailEventSubtitle;
    this.detailMainEventArrow = detailMainEventArrow;
    this.detailMainEventIco = detailMainEventIco;
    this.detailMainEventTitle = detailMainEventTitle;
    this.detailMainEventValue = detailMainEventValue;
    this.divider = divider;
  }

  @NonNull
  public static ViewDetailMainEventBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is subtitle, arrow, icon, title, value, divider; with both the arrow and the
      // divider missing, the message names detail_main_event_arrow.
      id = R.id.detail_event_subtitle;
      TextView detailEventSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (detailEventSubtitle == null) {
        break missingId;
      }

      id = R.id.detail_main_event_arrow;
      ImageView detailMainEventArrow = ViewBindings.findChildViewById(rootView, id);
      if (detailMainEventArrow == null) {
        break missingId;
      }

      id = R.id.detail_main_event_ico;
      ImageView detailMainEventIco = ViewBindings.findChildViewById(rootView, id);
      if (detailMainEventIco == null) {
        break missingId;
      }

      id = R.id.detail_main_event_title;
      TextView detailMainEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailMainEventTitle == null) {
        break missingId;
      }

      id = R.id.detail_main_event_value;
      TextView detailMainEventValue = ViewBindings.findChildViewById(rootView, id);
      if (detailMainEventValue == null) {
        break missingId;
      }

      // The divider is looked up last, so its absence is reported only when the other five exist.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a different root element fails here even though every
      // child was found.
      return new ViewDetailMainEventBinding((RelativeLayout) rootView, detailEventSubtitle,
          detailMainEventArrow, detailMainEventIco, detailMainEventTitle, detailMainEventValue,
          divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
