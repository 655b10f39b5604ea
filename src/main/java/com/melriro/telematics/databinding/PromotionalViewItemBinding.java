/*
 * Gives typed access to the views of one promotional_view_item layout: a divider line, an image,
 * and link, message and title texts. Both inflate overloads end in bind. bind looks up the
 * children in a fixed order and treats the root itself as the item container. Any lookup that
 * fails ends in a NullPointerException that names the resource.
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

public final class PromotionalViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final ImageView promoImage;

  @NonNull
  public final AppCompatTextView promoLink;

  @NonNull
  public final AppCompatTextView promoMessage;

  @NonNull
  public final AppCompatTextView promoTitle;

  private PromotionalViewItemBinding(@NonNull ConstraintLayout root, @NonNull View bottomLine,
      @NonNull ConstraintLayout itemContainer, @NonNull ImageView promoImage,
      @NonNull AppCompatTextView promoLink, @NonNull AppCompatTextView promoMessage,
      @NonNull AppCompatTextView promoTitle) {
    this.root = root;
    this.bottomLine = bottomLine;
    this.itemContainer = itemContainer;
    this.promoImage = promoImage;
    this.promoLink = promoLink;
    this.promoMessage = promoMessage;
    this.promoTitle = promoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PromotionalViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionalViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.promotional_view_item, parent, false);
    // The layout is inflated detached so its own root is returned; a true flag then needs a
    // non-null parent to add it to.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionalViewItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it still identifies
    // the view that could not be found.
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than looked up, because
      // findChildViewById searches only below rootView. The cast does not change id.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.promo_image;
      ImageView promoImage = ViewBindings.findChildViewById(rootView, id);
      if (promoImage == null) {
        break missingId;
      }

      id = R.id.promo_link;
      AppCompatTextView promoLink = ViewBindings.findChildViewById(rootView, id);
      if (promoLink == null) {
        break missingId;
      }

      id = R.id.promo_message;
      AppCompatTextView promoMessage = ViewBindings.findChildViewById(rootView, id);
      if (promoMessage == null) {
        break missingId;
      }

      id = R.id.promo_title;
      AppCompatTextView promoTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoTitle == null) {
        break missingId;
      }

      // The root is passed twice, so getRoot and itemContainer return the same object.
      return new PromotionalViewItemBinding((ConstraintLayout) rootView, bottomLine,
          itemContainer, promoImage, promoLink, promoMessage, promoTitle);
    }
    // Example: if promo_link is missing, bottomLine and promo_image resolve, the break comes with
    // id equal to R.id.promo_link, and that name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
