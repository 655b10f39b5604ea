/*
 * Binds the distracted_driving_view layout, with a LinearLayout root, to typed fields for its
 * header texts, icons, an expandable container and three nested item rows. Plain views are
 * resolved by id and kept directly. The handling, hands and headset rows are found as generic
 * views and each wrapped by DistractedItemBinding.bind, so callers reach their icon, progress bar
 * and texts through a sub-binding. bind checks ids in order and throws a NullPointerException
 * naming the first missing one. A nested bind can also throw such an exception for an id inside a
 * row.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class DistractedDrivingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final ImageView distArrow;

  @NonNull
  public final ConstraintLayout distContainer;

  @NonNull
  public final ImageView distIcon;

  @NonNull
  public final ImageView distInfo;

  @NonNull
  public final LinearLayout expandedContainer;

  /**
   * Each of the three DistractedItemBinding fields wraps one row. Its getRoot is the view found
   * under the matching id in this layout.
   */
  @NonNull
  public final DistractedItemBinding handling;

  @NonNull
  public final DistractedItemBinding hands;

  @NonNull
  public final DistractedItemBinding headset;

  @NonNull
  public final AppCompatTextView title;

  private DistractedDrivingViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView description, @NonNull ImageView distArrow,
      @NonNull ConstraintLayout distContainer, @NonNull ImageView distIcon,
      @NonNull ImageView distInfo, @NonNull LinearLayout expandedContainer,
      @NonNull DistractedItemBinding handling, @NonNull DistractedItemBinding hands,
      @NonNull DistractedItemBinding headset, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.distArrow = distArrow;
    this.distContainer = distContainer;
    this.distIcon = distIcon;
    this.distInfo = distInfo;
    this.expandedContainer = expandedContainer;
    this.handling = handling;
    this.hands = hands;
    this.headset = headset;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DistractedDrivingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DistractedDrivingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, with parent giving only layout parameters. Attaching by hand
    // below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.distracted_driving_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DistractedDrivingViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each search first writes its id, so a break leaves id on the missing view. For example, a
    // tree with all header views but no hands row exits with id equal to R.id.hands, after
    // handling has already been bound.
    missingId: {
      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dist_arrow;
      ImageView distArrow = ViewBindings.findChildViewById(rootView, id);
      if (distArrow == null) {
        break missingId;
      }

      id = R.id.dist_container;
      ConstraintLayout distContainer = ViewBindings.findChildViewById(rootView, id);
      if (distContainer == null) {
        break missingId;
      }

      id = R.id.dist_icon;
      ImageView distIcon = ViewBindings.findChildViewById(rootView, id);
      if (distIcon == null) {
        break missingId;
      }

      id = R.id.dist_info;
      ImageView distInfo = ViewBindings.findChildViewById(rootView, id);
      if (distInfo == null) {
        break missingId;
      }

      id = R.id.expanded_container;
      LinearLayout expandedContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedContainer == null) {
        break missingId;
      }

      id = R.id.handling;
      // Looked up as a plain View, since only the nested binding needs its concrete type.
      View handling = ViewBindings.findChildViewById(rootView, id);
      if (handling == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups. If the row lacks one of its own views, the
      // exception names that inner id, and hands, headset and title are never searched.
      DistractedItemBinding binding_handling = DistractedItemBinding.bind(handling);

      id = R.id.hands;
      View hands = ViewBindings.findChildViewById(rootView, id);
      if (hands == null) {
        break missingId;
      }
      DistractedItemBinding binding_hands = DistractedItemBinding.bind(hands);

      id = R.id.headset;
      View headset = ViewBindings.findChildViewById(rootView, id);
      if (headset == null) {
        break missingId;
      }
      DistractedItemBinding binding_headset = DistractedItemBinding.bind(headset);

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Receives the sub-bindings rather than the raw row views, so each row root is reachable
      // through that binding's getRoot.
      return new DistractedDrivingViewBinding((LinearLayout) rootView, description, distArrow,
          distContainer, distIcon, distInfo, expandedContainer, binding_handling, binding_hands,
          binding_headset, title);
    }
    // Resource name of the first missing id, used to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
