/*
 * Binds the views of the warning_section layout, whose ConstraintLayout root is exposed both by
 * getRoot and as warningSectionContainer. The inflate methods build the layout and hand its root
 * to bind, which looks up two required descendants by ID and throws when either is absent.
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

public final class WarningSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView warningMessage;

  /**
   * Holds the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout warningSectionContainer;

  private WarningSectionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowImage,
      @NonNull TextView warningMessage, @NonNull ConstraintLayout warningSectionContainer) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.warningMessage = warningMessage;
    this.warningSectionContainer = warningSectionContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent only supplies layout parameters, and attachToParent
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.warning_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningSectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view:
    // arrow_image first, then warning_message.
    missingId: {
      id = R.id.arrow_image;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.warning_message;
      TextView warningMessage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      // The container is the root itself, so it is taken by a cast instead of a lookup;
      // findChildViewById checks only descendants and would not find it.
      ConstraintLayout warningSectionContainer = (ConstraintLayout) rootView;

      return new WarningSectionBinding((ConstraintLayout) rootView, arrowImage, warningMessage,
          warningSectionContainer);
    }
    // The thrown message carries the resource name of the missing view, not its numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
