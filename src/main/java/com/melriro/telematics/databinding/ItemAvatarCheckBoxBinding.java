/*
 * Wraps the item_avatar_check_box layout: a RelativeLayout root holding an AvatarImageView, a
 * CheckBox and a TextView. Either inflate overload inflates the layout without attaching it, adds
 * it to the parent when asked, and passes it to bind. bind resolves the three children in order
 * and throws on the first one that is missing, so a built instance always has all of them.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class ItemAvatarCheckBoxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's AvatarImageView, so the view found under R.id.avatar has to be that class
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView text;

  private ItemAvatarCheckBoxBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarImageView avatar, @NonNull CheckBox checkBox, @NonNull TextView text) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checkBox = checkBox;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvatarCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvatarCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens in the next step.
    View root = inflater.inflate(R.layout.item_avatar_check_box, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvatarCheckBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go avatar, check_box, text. For example, if check_box and text are both absent,
      // the exception names check_box.
      id = R.id.avatar;
      AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ItemAvatarCheckBoxBinding((RelativeLayout) rootView, avatar, checkBox, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
