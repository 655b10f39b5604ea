/*
 * Wraps the info_view layout: a LinearLayout root holding a description TextView and an icon
 * ImageView. The root itself is also exposed as infoContainer. The inflate overloads inflate the
 * layout detached, optionally attach it, and call bind, which looks up the two children and throws
 * if either is absent.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class InfoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  /**
   * The same object that getRoot returns, so changes made through either reference act on one
   * view.
   */
  @NonNull
  public final LinearLayout infoContainer;

  private InfoViewBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull ImageView icon, @NonNull LinearLayout infoContainer) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.infoContainer = infoContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_view, parent, false);
    if (attachToParent) {
      // Calling addView on a null parent throws, so attachToParent true needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // description is searched first and icon second, and the first one that is not found decides
      // the ID named in the exception.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // infoContainer is taken from the root rather than looked up, so it can never trigger the
      // missing-view exception. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout infoContainer = (LinearLayout) rootView;

      return new InfoViewBinding((LinearLayout) rootView, description, icon, infoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
