/*
 * Binds the item_training_card layout, whose root is a CardView, to typed fields. inflate creates
 * the layout and ends in bind. bind checks seven child ids in a fixed order and uses the root
 * itself as the cardView field, so cardView and getRoot return the same view. The first id that is
 * not found stops the checks and is reported by resource name in a NullPointerException.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ItemTrainingCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final SeekBar driverLearningPeriodProgressBar;

  @NonNull
  public final TextView title;

  /**
   * This field holds the ViewStub itself, not the layout it stands for. That layout exists only
   * after the stub is inflated.
   */
  @NonNull
  public final ViewStub topBar;

  @NonNull
  public final TextView trainingCardTvNumberOfTrips;

  @NonNull
  public final TextView trainingCardTvPrimaryText;

  @NonNull
  public final TextView trainingCardTvSecondaryText;

  private ItemTrainingCardBinding(@NonNull CardView rootView, @NonNull ImageView btnClose,
      @NonNull CardView cardView, @NonNull SeekBar driverLearningPeriodProgressBar,
      @NonNull TextView title, @NonNull ViewStub topBar,
      @NonNull TextView trainingCardTvNumberOfTrips,
      @NonNull TextView trainingCardTvPrimaryText,
      @NonNull TextView trainingCardTvSecondaryText) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cardView = cardView;
    this.driverLearningPeriodProgressBar = driverLearningPeriodProgressBar;
    this.title = title;
    this.topBar = topBar;
    this.trainingCardTvNumberOfTrips = trainingCardTvNumberOfTrips;
    this.trainingCardTvPrimaryText = trainingCardTvPrimaryText;
    this.trainingCardTvSecondaryText = trainingCardTvSecondaryText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrainingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrainingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attaching is deferred to the addView below. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_training_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrainingCardBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // cardView is the root, not a looked-up child. The cast throws ClassCastException if the
      // root is not a CardView, and it runs only after btn_close has been found.
      CardView cardView = (CardView) rootView;

      id = R.id.driver_learning_period_progress_bar;
      SeekBar driverLearningPeriodProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (driverLearningPeriodProgressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // bind must run before the stub is inflated. Inflating a ViewStub removes it from its
      // parent, after which this lookup would come back null.
      id = R.id.top_bar;
      ViewStub topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.training_card_tv_number_of_trips;
      TextView trainingCardTvNumberOfTrips = ViewBindings.findChildViewById(rootView, id);
      if (trainingCardTvNumberOfTrips == null) {
        break missingId;
      }

      id = R.id.training_card_tv_primary_text;
      TextView trainingCardTvPrimaryText = ViewBindings.findChildViewById(rootView, id);
      if (trainingCardTvPrimaryText == null) {
        break missingId;
      }

      id = R.id.training_card_tv_secondary_text;
      TextView trainingCardTvSecondaryText = ViewBindings.findChildViewById(rootView, id);
      if (trainingCardTvSecondaryText == null) {
        break missingId;
      }

      // All seven lookups succeeded at this point. The root is passed twice: once as rootView and
      // once as cardView.
      return new ItemTrainingCardBinding((CardView) rootView, btnClose, cardView,
          driverLearningPeriodProgressBar, title, topBar, trainingCardTvNumberOfTrips,
          trainingCardTvPrimaryText, trainingCardTvSecondaryText);
    }
    // Example: if the layout lacks top_bar, id holds R.id.top_bar here and the message ends with
    // id/top_bar, in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
