/*
 * Binds the fnol_section_view layout to typed fields. Both inflate overloads inflate the layout
 * and hand its root to bind, which finds the required children under that root and throws, naming
 * the first missing id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FnolSectionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final AppCompatTextView description;

  /**
   * This field is not a child: bind assigns the root itself here, so fnolContainer and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout fnolContainer;

  @NonNull
  public final ImageView icon;

  private FnolSectionViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull AppCompatTextView description, @NonNull ConstraintLayout fnolContainer,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.description = description;
    this.fnolContainer = fnolContainer;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FnolSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FnolSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, since that would make it return parent instead
    // of the inflated root. With attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fnol_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FnolSectionViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.arrow;
      // The order of lookups decides which id is reported: if both arrow and icon are absent, the
      // exception names arrow.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout fnolContainer = (ConstraintLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new FnolSectionViewBinding((ConstraintLayout) rootView, arrow, description,
          fnolContainer, icon);
    }
    // id is the failed lookup's id, turned into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
