/*
 * Wraps the footer_bonusdrive layout, whose LinearLayout root has no children bound, so the
 * binding carries only the root.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

public final class FooterBonusdriveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FooterBonusdriveBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBonusdriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterBonusdriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that bind receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.footer_bonusdrive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterBonusdriveBinding bind(@NonNull View rootView) {
    // A null root is rejected here directly, with a NullPointerException whose message is
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than LinearLayout fails this cast with ClassCastException.
    return new FooterBonusdriveBinding((LinearLayout) rootView);
  }
}
