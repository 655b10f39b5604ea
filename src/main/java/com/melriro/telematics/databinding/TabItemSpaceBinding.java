/*
 * Wraps the tab_item_space layout, which has no required child views, so binding only keeps the
 * root; the root is typed as plain View and no cast is made.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

public final class TabItemSpaceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public static TabItemSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent has to be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.tab_item_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private TabItemSpaceBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemSpaceBinding bind(@NonNull View rootView) {
    // This explicit check is the only validation bind performs; a null root throws a
    // NullPointerException whose message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TabItemSpaceBinding(rootView);
  }
}
