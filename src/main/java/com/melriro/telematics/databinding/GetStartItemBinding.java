/*
 * Gives typed access to the views of the get_start_item layout: a CardView root holding a check
 * box, two images and a title. Both inflate overloads end in bind, and a caller holding an
 * existing view can call bind directly. bind looks up each required child in turn and stops at the
 * first one it cannot find, throwing with that view's resource name. A returned binding therefore
 * has every field set.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class GetStartItemBinding implements ViewBinding {
  /**
   * The same object as cardView, because bind uses the root itself as the card; getRoot hands it
   * out.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final AppCompatTextView title;

  private GetStartItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull CheckBox checkBox, @NonNull ImageView image, @NonNull ImageView imageBackground,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkBox = checkBox;
    this.image = image;
    this.imageBackground = imageBackground;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GetStartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller must attach
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetStartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but not attaching lets the inflater build layout params that suit parent,
    // while the attach itself waits for the explicit addView below.
    View root = inflater.inflate(R.layout.get_start_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetStartItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The root is the card, so a root of any other type throws ClassCastException here, before
      // any child lookup runs.
      CardView cardView = (CardView) rootView;

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_background;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new GetStartItemBinding((CardView) rootView, cardView, checkBox, image,
          imageBackground, title);
    }
    // id still holds the last value assigned before the break. If the check box was found but the
    // image was not, it is R.id.image, so the message names exactly the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
