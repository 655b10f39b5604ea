/*
 * Gives typed access to the views of the guest_item layout, whose ConstraintLayout root doubles as
 * the item container and holds an avatar icon, an arrow icon and a title. Both inflate overloads
 * end in bind. bind finds the icons and title by id and throws with the name of the first one
 * missing, so every field of a returned binding is set. itemContainer and getRoot refer to the
 * same view.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class GuestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarImageView icon;

  @NonNull
  public final ImageView iconArrow;

  /**
   * Not a separate child: bind sets it to the root view itself.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final TextView title;

  private GuestItemBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarImageView icon,
      @NonNull ImageView iconArrow, @NonNull ConstraintLayout itemContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconArrow = iconArrow;
    this.itemContainer = itemContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new view detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params of parent's type;
    // the optional addView then does the actual attach.
    View root = inflater.inflate(R.layout.guest_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.icon;
      AvatarImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_arrow;
      ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
        break missingId;
      }

      // This cast sits between the lookups, so with a non-ConstraintLayout root, icon and
      // icon_arrow are checked first and only then does ClassCastException arise.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new GuestItemBinding((ConstraintLayout) rootView, icon, iconArrow, itemContainer,
          title);
    }
    // id names the lookup that failed. For example, a layout with both icons but no title reports
    // R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
