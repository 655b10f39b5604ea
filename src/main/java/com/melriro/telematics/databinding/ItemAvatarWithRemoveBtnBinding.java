/*
 * Wraps the item_avatar_with_remove_btn layout: a LinearLayout root holding a
 * CircleImageWithRemoveButton and a name TextView. Both inflate overloads inflate the layout
 * detached, optionally attach it, and call bind. bind looks up the avatar and then the name, and
 * throws a NullPointerException naming the first ID it cannot find.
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
import com.melriro.telematics.views.CircleImageWithRemoveButton;

public final class ItemAvatarWithRemoveBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.avatar, the same ID name the avatar checkbox item uses. The search is
   * confined to this root, so the two layouts do not clash.
   */
  @NonNull
  public final CircleImageWithRemoveButton avatar;

  @NonNull
  public final TextView name;

  private ItemAvatarWithRemoveBtnBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageWithRemoveButton avatar, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvatarWithRemoveBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvatarWithRemoveBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept away from the inflater, so the root comes back detached, with params
    // built for the parent when one is given.
    View root = inflater.inflate(R.layout.item_avatar_with_remove_btn, parent, false);
    if (attachToParent) {
      // addView on a null parent throws, so a true attachToParent needs a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvatarWithRemoveBtnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      CircleImageWithRemoveButton avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Reached only after the avatar was found, so a missing name is reported as name, never as
      // avatar.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemAvatarWithRemoveBtnBinding((LinearLayout) rootView, avatar, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
