/*
 * Binds the views of the whats_new_item layout: a ConstraintLayout root holding a description
 * text, an image and a title text. The inflate methods build the layout and pass its root to bind,
 * which looks up these three descendants by ID in a fixed order. A binding is returned only when
 * all three are present; otherwise bind throws a NullPointerException naming the first missing
 * one.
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

public final class WhatsNewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatTextView, so the view found under news_item_description must be that class
   * or a subclass; a plain view of another class fails with ClassCastException when it is assigned
   * in bind.
   */
  @NonNull
  public final AppCompatTextView newsItemDescription;

  @NonNull
  public final ImageView newsItemImage;

  @NonNull
  public final AppCompatTextView newsItemTitle;

  private WhatsNewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView newsItemDescription, @NonNull ImageView newsItemImage,
      @NonNull AppCompatTextView newsItemTitle) {
    this.rootView = rootView;
    this.newsItemDescription = newsItemDescription;
    this.newsItemImage = newsItemImage;
    this.newsItemTitle = newsItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsNewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is always false; attaching happens only through the addView below, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.whats_new_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsNewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run description, image, title; id is updated before each one, so after a break it
    // names the first view that was missing.
    missingId: {
      id = R.id.news_item_description;
      AppCompatTextView newsItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (newsItemDescription == null) {
        break missingId;
      }

      id = R.id.news_item_image;
      ImageView newsItemImage = ViewBindings.findChildViewById(rootView, id);
      if (newsItemImage == null) {
        break missingId;
      }

      id = R.id.news_item_title;
      AppCompatTextView newsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsItemTitle == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if bind is given a root of
      // another type.
      return new WhatsNewItemBinding((ConstraintLayout) rootView, newsItemDescription, newsItemImage,
          newsItemTitle);
    }
    // Resolves the stored id to its resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
