/*
 * Binds the score_popup_item layout: an arrow background and arrow image, body and title texts,
 * and an icon on a root that serves as the content background. Both inflate overloads end in bind.
 * bind looks up five children in a fixed order and reuses the root for contentBg. The first
 * missing child stops the binding with a NullPointerException naming its resource.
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

public final class ScorePopupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView arrowBg;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView body;

  @NonNull
  public final ConstraintLayout contentBg;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private ScorePopupItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView arrowBg,
      @NonNull ImageView arrowImage, @NonNull TextView body, @NonNull ConstraintLayout contentBg,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.root = root;
    this.arrowBg = arrowBg;
    this.arrowImage = arrowImage;
    this.body = body;
    this.contentBg = contentBg;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScorePopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScorePopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.score_popup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScorePopupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order, and each reassigns id so a later failure reports its own
      // ID, not an earlier one.
      id = R.id.arrowBg;
      ImageView arrowBg = ViewBindings.findChildViewById(rootView, id);
      if (arrowBg == null) {
        break missingId;
      }

      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      // contentBg is taken from the root by cast between the lookups, because findChildViewById
      // only searches descendants. It leaves id at R.id.body, which is harmless since the next
      // lookup reassigns it before any break.
      ConstraintLayout contentBg = (ConstraintLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // getRoot and contentBg return the same object, so changing one's background changes the
      // whole item.
      return new ScorePopupItemBinding((ConstraintLayout) rootView, arrowBg, arrowImage, body,
          contentBg, icon, title);
    }
    // Example: if arrowBg, arrowImage and body resolve but icon does not, id is R.id.icon when the
    // block is left, and the message ends with that resource's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
