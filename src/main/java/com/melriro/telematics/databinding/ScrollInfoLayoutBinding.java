/*
 * Wraps the scroll info layout so callers reach its root and two text views through typed fields
 * instead of repeated lookups. Both inflate overloads end in bind, which finds each required child
 * by id and throws when one is absent, so any instance returned holds non-null views.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ScrollInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView scrollDirection;

  @NonNull
  public final AppCompatTextView scrollText;

  private ScrollInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView scrollDirection, @NonNull AppCompatTextView scrollText) {
    this.rootView = rootView;
    this.scrollDirection = scrollDirection;
    this.scrollText = scrollText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout parameters; attaching is
    // always done by hand below, so attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.scroll_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so on break the message names the first missing view;
    // if scroll_direction is absent, scroll_text is never searched.
    missingId: {
      id = R.id.scroll_direction;
      AppCompatTextView scrollDirection = ViewBindings.findChildViewById(rootView, id);
      if (scrollDirection == null) {
        break missingId;
      }

      id = R.id.scroll_text;
      AppCompatTextView scrollText = ViewBindings.findChildViewById(rootView, id);
      if (scrollText == null) {
        break missingId;
      }

      return new ScrollInfoLayoutBinding((ConstraintLayout) rootView, scrollDirection, scrollText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
