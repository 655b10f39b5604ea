/*
 * Binds the views of the view_update_card layout to typed fields. The inflate methods build the
 * view tree from that layout and pass its root to bind, which looks up seven required descendants
 * by ID and keeps them next to the LinearLayout root. Callers can also skip inflate and pass a
 * root they already have to bind. A binding is created only when every view is found; otherwise
 * bind throws and no object is made.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ViewUpdateCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button textButton;

  @NonNull
  public final Button updateCardButtonLeft;

  @NonNull
  public final Button updateCardButtonRight;

  @NonNull
  public final LinearLayout updateCardButtons;

  @NonNull
  public final ImageView updateCardImg;

  @NonNull
  public final TextView updateCardTvDetail;

  @NonNull
  public final TextView updateCardTvTitle;

  /**
   * Private, so bind is the only way in, and it calls this only after all seven lookups returned
   * non-null views.
   */
  private ViewUpdateCardBinding(@NonNull LinearLayout rootView, @NonNull Button textButton,
      @NonNull Button updateCardButtonLeft, @NonNull Button updateCardButtonRight,
      @NonNull LinearLayout updateCardButtons, @NonNull ImageView updateCardImg,
      @NonNull TextView updateCardTvDetail, @NonNull TextView updateCardTvTitle) {
    this.rootView = rootView;
    this.textButton = textButton;
    this.updateCardButtonLeft = updateCardButtonLeft;
    this.updateCardButtonRight = updateCardButtonRight;
    this.updateCardButtons = updateCardButtons;
    this.updateCardImg = updateCardImg;
    this.updateCardTvDetail = updateCardTvDetail;
    this.updateCardTvTitle = updateCardTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUpdateCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUpdateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true; parent only supplies layout
    // parameters, and the explicit addView below does the attaching. If attachToParent is true
    // while parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_update_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUpdateCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before the lookup and leaves this block on a null result, so
    // afterwards id names the first missing view in this order; if text_button is found but
    // update_card_button_left is not, the exception names the left button and no later lookup
    // runs.
    missingId: {
      id = R.id.text_button;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself.
      Button textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      id = R.id.update_card_button_left;
      Button updateCardButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (updateCardButtonLeft == null) {
        break missingId;
      }

      id = R.id.update_card_button_right;
      Button updateCardButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (updateCardButtonRight == null) {
        break missingId;
      }

      id = R.id.update_card_buttons;
      LinearLayout updateCardButtons = ViewBindings.findChildViewById(rootView, id);
      if (updateCardButtons == null) {
        break missingId;
      }

      id = R.id.update_card_img;
      ImageView updateCardImg = ViewBindings.findChildViewById(rootView, id);
      if (updateCardImg == null) {
        break missingId;
      }

      id = R.id.update_card_tv_detail;
      TextView updateCardTvDetail = ViewBindings.findChildViewById(rootView, id);
      if (updateCardTvDetail == null) {
        break missingId;
      }

      id = R.id.update_card_tv_title;
      TextView updateCardTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateCardTvTitle == null) {
        break missingId;
      }

      return new ViewUpdateCardBinding((LinearLayout) rootView, textButton, updateCardButtonLeft,
          updateCardButtonRight, updateCardButtons, updateCardImg, updateCardTvDetail,
          updateCardTvTitle);
    }
    // getResourceName gives the full name, such as package:id/text_button, so the message shows
    // which view is absent instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
