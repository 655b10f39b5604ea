/*
 * Wraps the delivery_activity layout: a ConstraintLayout root plus a toolbar, a top image, a
 * scroll view, a card view, title and description text views and a connect button. Either inflate
 * overload builds the tree from R.layout.delivery_activity and passes it to bind, which finds each
 * child by id in a fixed order and throws on the first one missing. mainContainer is not looked up
 * but is the root itself, so getRoot and mainContainer return the same object.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;

public final class DeliveryActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView aboutDriveDotDescription;

  @NonNull
  public final AppCompatTextView aboutDriveDotTitle;

  @NonNull
  public final Button connectToDriveDot;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final CardView contentSection;

  /**
   * Same object as rootView; bind assigns it by casting the root instead of searching.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Filled from the view with id top_image.
   */
  @NonNull
  public final ImageView topImage;

  /**
   * Called only from bind, after all seven lookups have returned views.
   */
  private DeliveryActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView aboutDriveDotDescription,
      @NonNull AppCompatTextView aboutDriveDotTitle, @NonNull Button connectToDriveDot,
      @NonNull ScrollView contentContainer, @NonNull CardView contentSection,
      @NonNull ConstraintLayout mainContainer, @NonNull MaterialToolbar toolbar,
      @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.aboutDriveDotDescription = aboutDriveDotDescription;
    this.aboutDriveDotTitle = aboutDriveDotTitle;
    this.connectToDriveDot = connectToDriveDot;
    this.contentContainer = contentContainer;
    this.contentSection = contentSection;
    this.mainContainer = mainContainer;
    this.toolbar = toolbar;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeliveryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root while attachment stays off; the next lines attach
    // it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.delivery_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Seven children are searched in order, and the root must be a ConstraintLayout; a root of
   * another type that holds the first five children fails with ClassCastException at the
   * mainContainer cast.
   */
  @NonNull
  public static DeliveryActivityBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.aboutDriveDotDescription;
      AppCompatTextView aboutDriveDotDescription = ViewBindings.findChildViewById(rootView, id);
      if (aboutDriveDotDescription == null) {
        break missingId;
      }

      id = R.id.aboutDriveDotTitle;
      AppCompatTextView aboutDriveDotTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutDriveDotTitle == null) {
        break missingId;
      }

      id = R.id.connectToDriveDot;
      Button connectToDriveDot = ViewBindings.findChildViewById(rootView, id);
      if (connectToDriveDot == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentSection;
      CardView contentSection = ViewBindings.findChildViewById(rootView, id);
      if (contentSection == null) {
        break missingId;
      }

      // The cast sits between lookups, so its failure comes before toolbar and top_image are
      // checked.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      return new DeliveryActivityBinding((ConstraintLayout) rootView, aboutDriveDotDescription,
          aboutDriveDotTitle, connectToDriveDot, contentContainer, contentSection, mainContainer,
          toolbar, topImage);
    }
    // Names the id of the first lookup that returned null; for example, with both text views, the
    // button and the scroll view present but no contentSection, id is R.id.contentSection at the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
