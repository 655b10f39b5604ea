/*
 * Binds the fragment_damage_report_bottom_sheet layout to typed fields. Its LinearLayout root
 * holds a handle image, a title, a description, a report button and a NestedScrollView. The root
 * also serves as mainContainer. Both inflate overloads pass the new tree to bind. bind looks up
 * five children in order, takes mainContainer straight from the root, and throws a
 * NullPointerException naming the first child it could not find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentDamageReportBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomSheetHandle;

  @NonNull
  public final Button damageReportButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView title;

  private FragmentDamageReportBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bottomSheetHandle, @NonNull Button damageReportButton,
      @NonNull TextView description, @NonNull LinearLayout mainContainer,
      @NonNull NestedScrollView scrollContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomSheetHandle = bottomSheetHandle;
    this.damageReportButton = damageReportButton;
    this.description = description;
    this.mainContainer = mainContainer;
    this.scrollContainer = scrollContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDamageReportBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDamageReportBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so parent only supplies layout params; attaching happens below on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_damage_report_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDamageReportBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order handle, button, description, scroll_container, title sets which id the error
      // names when several are missing.
      id = R.id.bottom_sheet_handle;
      ImageView bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.damage_report_button;
      Button damageReportButton = ViewBindings.findChildViewById(rootView, id);
      if (damageReportButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Taken from the root, not looked up, so it can never be missing and is the same object as
      // rootView. id still holds R.id.description here, and a non-LinearLayout root throws
      // ClassCastException at this cast.
      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and mainContainer receive the same cast object.
      return new FragmentDamageReportBottomSheetBinding((LinearLayout) rootView, bottomSheetHandle,
          damageReportButton, description, mainContainer, scrollContainer, title);
    }
    // Reached only through a break. For example, a missing title leaves id on R.id.title, and the
    // message ends in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
