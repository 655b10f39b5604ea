/*
 * Binds a side navigation row layout whose LinearLayout root holds an avatar image and a title
 * text. inflate passes the new root to bind. bind casts the root first, then searches row_avatar
 * and row_title in that order, and reports the first missing id in a NullPointerException.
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
import com.melriro.telematics.views.AvatarImageView;

public final class SidenavAvatarItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind stores the cast root in both fields.
   */
  @NonNull
  public final LinearLayout listRow;

  @NonNull
  public final AvatarImageView rowAvatar;

  @NonNull
  public final TextView rowTitle;

  private SidenavAvatarItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listRow, @NonNull AvatarImageView rowAvatar,
      @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.listRow = listRow;
    this.rowAvatar = rowAvatar;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SidenavAvatarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SidenavAvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sidenav_avatar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidenavAvatarItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a LinearLayout fails here with ClassCastException before either child
      // is searched.
      LinearLayout listRow = (LinearLayout) rootView;

      id = R.id.row_avatar;
      // AvatarImageView is a view type from this app's own views package, so the view at
      // row_avatar must be that class or a subclass for the assignment cast to pass.
      AvatarImageView rowAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rowAvatar == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      return new SidenavAvatarItemBinding((LinearLayout) rootView, listRow, rowAvatar, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
