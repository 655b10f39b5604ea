/*
 * Wraps the item_bottom_space layout, whose root can be any View and which has no child views to
 * resolve. The inflate overloads inflate it detached, attach it on request, and pass it to bind,
 * which only checks the root for null.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

public final class ItemBottomSpaceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemBottomSpaceBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater still builds layout params from the parent when one is given, even though
    // attaching is done separately.
    View root = inflater.inflate(R.layout.item_bottom_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomSpaceBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only way bind fails; its message is just
    // "rootView" rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemBottomSpaceBinding(rootView);
  }
}
