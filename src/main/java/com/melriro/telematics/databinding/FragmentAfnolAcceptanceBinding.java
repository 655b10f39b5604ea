/*
 * Binds the fragment_afnol_acceptance layout, which has a ConstraintLayout root, to typed fields.
 * Either inflate overload inflates the layout and passes its root to bind. bind resolves each
 * required child below the root in a fixed order. It builds the binding only if every child is
 * found; otherwise it throws a NullPointerException carrying the first missing id's name.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentAfnolAcceptanceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton analyticsAllowButton;

  @NonNull
  public final AppCompatButton analyticsNotAllowButton;

  /**
   * Looked up as a descendant rather than cast from the root, so it is a ConstraintLayout nested
   * inside the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final AppCompatTextView infoMessageText;

  @NonNull
  public final ImageView logoImage;

  /**
   * Typed as Space, so bind fails with ClassCastException if the separatorSpace id sits on a view
   * of another class.
   */
  @NonNull
  public final Space separatorSpace;

  private FragmentAfnolAcceptanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton analyticsAllowButton,
      @NonNull AppCompatButton analyticsNotAllowButton,
      @NonNull ConstraintLayout contentContainer, @NonNull AppCompatTextView infoMessageText,
      @NonNull ImageView logoImage, @NonNull Space separatorSpace) {
    this.rootView = rootView;
    this.analyticsAllowButton = analyticsAllowButton;
    this.analyticsNotAllowButton = analyticsNotAllowButton;
    this.contentContainer = contentContainer;
    this.infoMessageText = infoMessageText;
    this.logoImage = logoImage;
    this.separatorSpace = separatorSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAfnolAcceptanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means layout_ attributes on the layout's root are not applied until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAfnolAcceptanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because attaching would make it return parent, and bind
    // needs the inflated root. A null parent with attachToParent true makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_afnol_acceptance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAfnolAcceptanceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.analyticsAllowButton;
      // The order of these lookups only decides which id is reported: with both buttons absent,
      // the message names analyticsAllowButton.
      AppCompatButton analyticsAllowButton = ViewBindings.findChildViewById(rootView, id);
      if (analyticsAllowButton == null) {
        break missingId;
      }

      id = R.id.analyticsNotAllowButton;
      AppCompatButton analyticsNotAllowButton = ViewBindings.findChildViewById(rootView, id);
      if (analyticsNotAllowButton == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.infoMessageText;
      AppCompatTextView infoMessageText = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageText == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.separatorSpace;
      Space separatorSpace = ViewBindings.findChildViewById(rootView, id);
      if (separatorSpace == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentAfnolAcceptanceBinding((ConstraintLayout) rootView, analyticsAllowButton,
          analyticsNotAllowButton, contentContainer, infoMessageText, logoImage, separatorSpace);
    }
    // id still holds the failed lookup's id, so the message carries its full package:id/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
