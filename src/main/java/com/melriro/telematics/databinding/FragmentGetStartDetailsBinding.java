/*
 * Binds the get-started detail layout, a ConstraintLayout root with twenty-two required children.
 * These cover action buttons, texts, two progress bars, a vehicle avatar card, and
 * ConstraintLayout helpers such as barriers and a guideline. inflate builds the tree from
 * fragment_get_start_details and delegates to bind, which looks up each child by id in a fixed
 * order. bind either returns an instance with every field set or throws, naming the first absent
 * id. All fields are final and public except the root, which is reached through getRoot.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class FragmentGetStartDetailsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast once every child lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final Button actionBtn;

  @NonNull
  public final Button actionNo;

  @NonNull
  public final Button actionYes;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final AppCompatTextView body;

  /**
   * Barriers and the guideline are layout helpers with no content of their own, yet bind treats
   * them as required, so removing one from the layout makes binding throw.
   */
  @NonNull
  public final Barrier buttonsBarrier;

  /**
   * A second ProgressBar with its own id, separate from the progress field below; each can be
   * shown or hidden on its own.
   */
  @NonNull
  public final ProgressBar distanceLoadProgress;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View line;

  @NonNull
  public final ProgressBar progress;

  /**
   * The id scoreContainer holds a ConstraintLayout in the get-started list layout, but in this
   * layout the found view is typed and cast as a ScrollView.
   */
  @NonNull
  public final ScrollView scoreContainer;

  @NonNull
  public final Barrier scrollBarrier;

  @NonNull
  public final TextView startBonusDistance;

  @NonNull
  public final TextView startBonusDistanceValue;

  @NonNull
  public final AppCompatTextView startBonusProgressTitle;

  @NonNull
  public final Barrier textsBarrier;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ImageView topBackground;

  /**
   * Typed as the app's AvatarImageView, so the view with this id in the layout must be that class
   * or a subclass.
   */
  @NonNull
  public final AvatarImageView vehicleAvatar;

  @NonNull
  public final AppCompatTextView vehicleName;

  /**
   * The CardView wrapping the vehicle progress section; it is a child of the root, not the root
   * itself.
   */
  @NonNull
  public final CardView vehicleProgressContainer;

  private FragmentGetStartDetailsBinding(@NonNull ConstraintLayout rootConstraintLayout,
      @NonNull Button actionBtn, @NonNull Button actionNo, @NonNull Button actionYes,
      @NonNull ImageView backBtn, @NonNull AppCompatTextView body, @NonNull Barrier buttonsBarrier,
      @NonNull ProgressBar distanceLoadProgress, @NonNull Guideline guideline,
      @NonNull ImageView icon, @NonNull View line, @NonNull ProgressBar progress,
      @NonNull ScrollView scoreContainer, @NonNull Barrier scrollBarrier,
      @NonNull TextView startBonusDistance, @NonNull TextView startBonusDistanceValue,
      @NonNull AppCompatTextView startBonusProgressTitle, @NonNull Barrier textsBarrier,
      @NonNull AppCompatTextView title, @NonNull ImageView topBackground,
      @NonNull AvatarImageView vehicleAvatar, @NonNull AppCompatTextView vehicleName,
      @NonNull CardView vehicleProgressContainer) {
    this.rootConstraintLayout = rootConstraintLayout;
    this.actionBtn = actionBtn;
    this.actionNo = actionNo;
    this.actionYes = actionYes;
    this.backBtn = backBtn;
    this.body = body;
    this.buttonsBarrier = buttonsBarrier;
    this.distanceLoadProgress = distanceLoadProgress;
    this.guideline = guideline;
    this.icon = icon;
    this.line = line;
    this.progress = progress;
    this.scoreContainer = scoreContainer;
    this.scrollBarrier = scrollBarrier;
    this.startBonusDistance = startBonusDistance;
    this.startBonusDistanceValue = startBonusDistanceValue;
    this.startBonusProgressTitle = startBonusProgressTitle;
    this.textsBarrier = textsBarrier;
    this.title = title;
    this.topBackground = topBackground;
    this.vehicleAvatar = vehicleAvatar;
    this.vehicleName = vehicleName;
    this.vehicleProgressContainer = vehicleProgressContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootConstraintLayout;
  }

  @NonNull
  public static FragmentGetStartDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params, and the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetStartDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is never done by the inflater, so the
    // returned view is the layout root.
    View root = inflater.inflate(R.layout.fragment_get_start_details, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetStartDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Twenty-two lookups run in declaration order; each null breaks out with id naming that view,
    // so later views are not checked.
    missingId: {
      id = R.id.actionBtn;
      // Lookups match by id only, and the assignment casts the found view, so a view of another
      // type under this id throws a ClassCastException rather than being reported as missing.
      Button actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.actionNo;
      Button actionNo = ViewBindings.findChildViewById(rootView, id);
      if (actionNo == null) {
        break missingId;
      }

      id = R.id.actionYes;
      Button actionYes = ViewBindings.findChildViewById(rootView, id);
      if (actionYes == null) {
        break missingId;
      }

      // This is the only id in the layout written with an underscore; the field drops it and
      // becomes backBtn, so a search for the field name will not match the layout id.
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.body;
      AppCompatTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.buttonsBarrier;
      Barrier buttonsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBarrier == null) {
        break missingId;
      }

      id = R.id.distanceLoadProgress;
      ProgressBar distanceLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (distanceLoadProgress == null) {
        break missingId;
      }

      // Even a guideline, which positions other views, must be present for bind to return.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scoreContainer;
      ScrollView scoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.scrollBarrier;
      Barrier scrollBarrier = ViewBindings.findChildViewById(rootView, id);
      if (scrollBarrier == null) {
        break missingId;
      }

      id = R.id.startBonusDistance;
      TextView startBonusDistance = ViewBindings.findChildViewById(rootView, id);
      if (startBonusDistance == null) {
        break missingId;
      }

      id = R.id.startBonusDistanceValue;
      TextView startBonusDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (startBonusDistanceValue == null) {
        break missingId;
      }

      id = R.id.startBonusProgressTitle;
      AppCompatTextView startBonusProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (startBonusProgressTitle == null) {
        break missingId;
      }

      id = R.id.textsBarrier;
      Barrier textsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (textsBarrier == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBackground;
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.vehicleAvatar;
      AvatarImageView vehicleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vehicleAvatar == null) {
        break missingId;
      }

      id = R.id.vehicleName;
      AppCompatTextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      id = R.id.vehicleProgressContainer;
      CardView vehicleProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleProgressContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-two children were found; the root cast here throws if the
      // layout's top view is not a ConstraintLayout.
      return new FragmentGetStartDetailsBinding((ConstraintLayout) rootView, actionBtn, actionNo,
          actionYes, backBtn, body, buttonsBarrier, distanceLoadProgress, guideline, icon, line,
          progress, scoreContainer, scrollBarrier, startBonusDistance, startBonusDistanceValue,
          startBonusProgressTitle, textsBarrier, title, topBackground, vehicleAvatar, vehicleName,
          vehicleProgressContainer);
    }
    // Converts the id kept by the failed lookup into its resource name; for example, if every
    // lookup before vehicleName succeeded, the message names vehicleName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
