/*
 * Binds the activity_generic layout, a LinearLayout root holding one FrameLayout, genericContent,
 * found by id. inflate builds the layout and hands its root to bind, which throws
 * NullPointerException naming generic_content if that child is missing.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ActivityGenericBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only view that bind requires below the root.
   */
  @NonNull
  public final FrameLayout genericContent;

  private ActivityGenericBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout genericContent) {
    this.rootView = rootView;
    this.genericContent = genericContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the layout root; the parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenericBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.generic_content;
      FrameLayout genericContent = ViewBindings.findChildViewById(rootView, id);
      if (genericContent == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityGenericBinding((LinearLayout) rootView, genericContent);
    }
    // With one lookup, id here can only be R.id.generic_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
