/*
 * Binds a list item layout to typed fields: a FrameLayout root with a CardView, an AvatarImageView
 * and two text views. inflate creates the layout and hands its root to bind. bind resolves the
 * four children in order and throws a NullPointerException naming the first missing id. Otherwise
 * it passes the views to the private constructor.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class UserSelectorItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImageView icon;

  /**
   * A descendant found by id, distinct from the FrameLayout returned by getRoot.
   */
  @NonNull
  public final CardView itemContainer;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private UserSelectorItemBinding(@NonNull FrameLayout rootView, @NonNull AvatarImageView icon,
      @NonNull CardView itemContainer, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemContainer = itemContainer;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the root's LayoutParams only; attaching happens below so root, not parent,
    // reaches bind.
    View root = inflater.inflate(R.layout.user_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSelectorItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to that view, for the message
    // after it.
    missingId: {
      id = R.id.icon;
      // The unchecked assignment to AvatarImageView throws ClassCastException if the layout puts
      // another view class at this id.
      AvatarImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.itemContainer;
      CardView itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // If several descendants share this id, the first found in child order is bound.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout as the layout's top element.
      return new UserSelectorItemBinding((FrameLayout) rootView, icon, itemContainer, subTitle,
          title);
    }
    // Reached only after a break; the qualified resource name identifies the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
