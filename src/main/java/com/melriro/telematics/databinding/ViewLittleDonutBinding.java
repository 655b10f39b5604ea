/*
 * Holds direct references to the score label and ScoreWheel inside the view_little_donut layout,
 * whose root is a LinearLayout. Both inflate overloads end in bind, which finds each child once so
 * callers can use the public fields instead of searching the view tree again.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.ScoreWheel;

public final class ViewLittleDonutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scoreLabel;

  @NonNull
  public final ScoreWheel scoreWheel;

  private ViewLittleDonutBinding(@NonNull LinearLayout rootView, @NonNull TextView scoreLabel,
      @NonNull ScoreWheel scoreWheel) {
    this.rootView = rootView;
    this.scoreLabel = scoreLabel;
    this.scoreWheel = scoreWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLittleDonutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLittleDonutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it. attachToRoot stays false so the
    // returned view is the layout's own root rather than parent. Attaching then happens by hand,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_little_donut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLittleDonutBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the first lookup that failed, and the code after the block reports
    // that id's resource name.
    missingId: {
      id = R.id.score_label;
      TextView scoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel == null) {
        break missingId;
      }

      id = R.id.score_wheel;
      ScoreWheel scoreWheel = ViewBindings.findChildViewById(rootView, id);
      if (scoreWheel == null) {
        break missingId;
      }

      return new ViewLittleDonutBinding((LinearLayout) rootView, scoreLabel, scoreWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
