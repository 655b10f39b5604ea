/*
 * Wraps an inflated view_detail_sub_event layout in an object that holds its RelativeLayout root
 * and five named children: an icon, two text lines, a high-severity notification text and a
 * high-severity sign image. Callers can get a binding in two ways. Either inflate overload builds
 * the layout and passes it to bind, or an already inflated view goes straight to bind. bind looks
 * up each child by id in a fixed order. It either returns a fully populated binding or throws, so
 * a returned object never holds a null child.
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

public final class ViewDetailSubEventBinding implements ViewBinding {
  /**
   * getRoot returns this field; it is the view that was passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView detailSubEventIco;

  @NonNull
  public final TextView detailSubEventTitle;

  @NonNull
  public final TextView detailSubTitle;

  @NonNull
  public final TextView detailsEventHighSeverityNotification;

  @NonNull
  public final ImageView ivDetailsHighSeveritySign;

  /**
   * The constructor is private, so instances come only from bind, after every child has been
   * found.
   */
  private ViewDetailSubEventBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView detailSubEventIco, @NonNull TextView detailSubEventTitle,
      @NonNull TextView detailSubTitle, @NonNull TextView detailsEventHighSeverityNotification,
      @NonNull ImageView ivDetailsHighSeveritySign) {
    this.rootView = rootView;
    this.detailSubEventIco = detailSubEventIco;
    this.detailSubEventTitle = detailSubEventTitle;
    this.detailSubTitle = detailSubTitle;
    this.detailsEventHighSeverityNotification = detailsEventHighSeverityNotification;
    this.ivDetailsHighSeveritySign = ivDetailsHighSeveritySign;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailSubEventBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDetailSubEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent. The parent is still passed so the inflater can build the root's layout params from
    // it.
    View root = inflater.inflate(R.layout.view_detail_sub_event, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDetailSubEventBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Lookups run in field order and stop at the first missing child. If both
    // detail_sub_event_title and detail_sub_title were absent, the message would name only
    // detail_sub_event_title, because the later lookups never run.
    missingId: {
      id = R.id.detail_sub_event_ico;
      ImageView detailSubEventIco = ViewBindings.findChildViewById(rootView, id);
      if (detailSubEventIco == null) {
        break missingId;
      }

      id = R.id.detail_sub_event_title;
      TextView detailSubEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailSubEventTitle == null) {
        break missingId;
      }

      id = R.id.detail_sub_title;
      TextView detailSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailSubTitle == null) {
        break missingId;
      }

      id = R.id.details_event_high_severity_notification;
      TextView detailsEventHighSeverityNotification = ViewBindings.findChildViewById(rootView, id);
      if (detailsEventHighSeverityNotification == null) {
        break missingId;
      }

      id = R.id.iv_details_high_severity_sign;
      ImageView ivDetailsHighSeveritySign = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailsHighSeveritySign == null) {
        break missingId;
      }

      // The cast runs only after all five children are found, so a root that is not a
      // RelativeLayout throws ClassCastException here instead of an error naming a missing id.
      return new ViewDetailSubEventBinding((RelativeLayout) rootView, detailSubEventIco,
          detailSubEventTitle, detailSubTitle, detailsEventHighSeverityNotification,
          ivDetailsHighSeveritySign);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
