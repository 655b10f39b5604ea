/*
 * Holds typed references to the views of the odometer photo screen, whose top view is a
 * CoordinatorLayout. inflate builds the view tree from R.layout.activity_odometer_photo and passes
 * its root to bind. bind looks up each required child by id in a fixed order. It returns a binding
 * holding all seventeen children, or throws naming the first one it could not find. All fields are
 * final, so callers read the public fields and getRoot without further setup.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.views.EditAvatarImageView;

public final class ActivityOdometerPhotoBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed through getRoot so that its type
   * stays CoordinatorLayout rather than View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button acceptBtn;

  @NonNull
  public final EditAvatarImageView addPhoto;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final FrameLayout distanceContainer;

  @NonNull
  public final TextView distanceTv;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView infoWhatIsBtn;

  @NonNull
  public final TextInputLayout odometerNumContainer;

  @NonNull
  public final EditText odometerNumEt;

  @NonNull
  public final LinearLayout photoBtnContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button retakeBtn;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final Spinner spinnerVehicle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout uploadActionsContainer;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * is non-null.
   */
  private ActivityOdometerPhotoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button acceptBtn, @NonNull EditAvatarImageView addPhoto,
      @NonNull ImageView checkIcon, @NonNull LinearLayout dataContainer,
      @NonNull FrameLayout distanceContainer, @NonNull TextView distanceTv,
      @NonNull TextView info, @NonNull TextView infoWhatIsBtn,
      @NonNull TextInputLayout odometerNumContainer, @NonNull EditText odometerNumEt,
      @NonNull LinearLayout photoBtnContainer, @NonNull ProgressBar progressBar,
      @NonNull Button retakeBtn, @NonNull Button sendBtn, @NonNull Spinner spinnerVehicle,
      @NonNull Toolbar toolbar, @NonNull LinearLayout uploadActionsContainer) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.addPhoto = addPhoto;
    this.checkIcon = checkIcon;
    this.dataContainer = dataContainer;
    this.distanceContainer = distanceContainer;
    this.distanceTv = distanceTv;
    this.info = info;
    this.infoWhatIsBtn = infoWhatIsBtn;
    this.odometerNumContainer = odometerNumContainer;
    this.odometerNumEt = odometerNumEt;
    this.photoBtnContainer = photoBtnContainer;
    this.progressBar = progressBar;
    this.retakeBtn = retakeBtn;
    this.sendBtn = sendBtn;
    this.spinnerVehicle = spinnerVehicle;
    this.toolbar = toolbar;
    this.uploadActionsContainer = uploadActionsContainer;
  }

  /**
   * Returns the same root view that bind received, typed as CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must attach it.
   */
  @NonNull
  public static ActivityOdometerPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOdometerPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is false here, and attaching is done below with addView, so bind always receives the
    // layout's own root and not the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.activity_odometer_photo, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call below throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches the children of rootView and
   * not rootView itself, and stops at the first lookup that returns null. rootView must be this
   * layout's top view and a CoordinatorLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityOdometerPhotoBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id.
    int id;
    // Labelled block: a failed lookup breaks out to the throw below while id still holds the id
    // just searched, so only the first absent view is reported. For example, if accept_btn is
    // found but add_photo is not, the message names add_photo and no later id is checked.
    missingId: {
      id = R.id.accept_btn;
      Button acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.add_photo;
      EditAvatarImageView addPhoto = ViewBindings.findChildViewById(rootView, id);
      if (addPhoto == null) {
        break missingId;
      }

      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.data_container;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.distance_container;
      FrameLayout distanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (distanceContainer == null) {
        break missingId;
      }

      id = R.id.distance_tv;
      TextView distanceTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceTv == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.info_what_is_btn;
      TextView infoWhatIsBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoWhatIsBtn == null) {
        break missingId;
      }

      id = R.id.odometer_num_container;
      TextInputLayout odometerNumContainer = ViewBindings.findChildViewById(rootView, id);
      if (odometerNumContainer == null) {
        break missingId;
      }

      id = R.id.odometer_num_et;
      EditText odometerNumEt = ViewBindings.findChildViewById(rootView, id);
      if (odometerNumEt == null) {
        break missingId;
      }

      id = R.id.photo_btn_container;
      LinearLayout photoBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoBtnContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retake_btn;
      Button retakeBtn = ViewBindings.findChildViewById(rootView, id);
      if (retakeBtn == null) {
        break missingId;
      }

      id = R.id.send_btn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.spinner_vehicle;
      Spinner spinnerVehicle = ViewBindings.findChildViewById(rootView, id);
      if (spinnerVehicle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upload_actions_container;
      LinearLayout uploadActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadActionsContainer == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view.
      return new ActivityOdometerPhotoBinding((CoordinatorLayout) rootView, acceptBtn, addPhoto,
          checkIcon, dataContainer, distanceContainer, distanceTv, info, infoWhatIsBtn,
          odometerNumContainer, odometerNumEt, photoBtnContainer, progressBar, retakeBtn, sendBtn,
          spinnerVehicle, toolbar, uploadActionsContainer);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
