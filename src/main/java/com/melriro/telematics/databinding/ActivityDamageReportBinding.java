/*
 * Holds typed references to the views of the damage report screen: a web view, a progress bar and
 * a toolbar under a ConstraintLayout root. You can inflate the layout with inflate, which hands
 * the new tree to bind, or you can pass an existing tree straight to bind. bind looks up each
 * child by resource id and throws on the first one that is absent. The root is stored twice, as
 * rootLayout for getRoot and as the public rootView field.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;

public final class ActivityDamageReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final WebView dmgReportContent;

  @NonNull
  public final ProgressBar dmgReportProgressBar;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public static ActivityDamageReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDamageReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view to it. Attaching is done explicitly below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_damage_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  private ActivityDamageReportBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull WebView dmgReportContent, @NonNull ProgressBar dmgReportProgressBar,
      @NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar) {
    this.rootLayout = rootLayout;
    this.dmgReportContent = dmgReportContent;
    this.dmgReportProgressBar = dmgReportProgressBar;
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityDamageReportBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on break it still holds the id of the view that was
    // not found, and the message after the block names that resource.
    missingId: {
      id = R.id.dmg_report_content;
      WebView dmgReportContent = ViewBindings.findChildViewById(rootView, id);
      if (dmgReportContent == null) {
        break missingId;
      }

      id = R.id.dmg_report_progress_bar;
      ProgressBar dmgReportProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dmgReportProgressBar == null) {
        break missingId;
      }

      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDamageReportBinding((ConstraintLayout) rootView, dmgReportContent,
          dmgReportProgressBar, rootView_, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
