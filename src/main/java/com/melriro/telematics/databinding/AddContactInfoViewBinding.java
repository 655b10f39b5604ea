/*
 * Gives typed access to the add_contact_info_view layout, a ConstraintLayout root holding an icon,
 * a description, a completion button, an info container, an inner main container and three input
 * groups for first name, second name and phone number. Each group is a TextInputLayout, its
 * TextInputEditText and an InfoView found by an id ending in _invalid. Both inflate overloads lead
 * into bind, which checks all fourteen children in a fixed order and either passes them to the
 * private constructor or throws a NullPointerException naming the first absent id. Instances keep
 * only these final references.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;

public final class AddContactInfoViewBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; it is a different view from mainContainer, which
   * bind finds by id among the root's descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button completeAddInfoBtn;

  @NonNull
  public final TextView description;

  /**
   * The name and phone groups each pair a container, its edit field and an InfoView; all nine are
   * required, so removing any one from the layout makes bind throw.
   */
  @NonNull
  public final TextInputLayout firstNameContainer;

  @NonNull
  public final TextInputEditText firstNameEt;

  @NonNull
  public final InfoView firstNameInvalid;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextInputLayout phoneNumberContainer;

  @NonNull
  public final TextInputEditText phoneNumberEt;

  @NonNull
  public final InfoView phoneNumberInvalid;

  @NonNull
  public final TextInputLayout secondNameContainer;

  @NonNull
  public final TextInputEditText secondNameEt;

  @NonNull
  public final InfoView secondNameInvalid;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private AddContactInfoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button completeAddInfoBtn, @NonNull TextView description,
      @NonNull TextInputLayout firstNameContainer, @NonNull TextInputEditText firstNameEt,
      @NonNull InfoView firstNameInvalid, @NonNull ImageView icon,
      @NonNull LinearLayout infoContainer, @NonNull ConstraintLayout mainContainer,
      @NonNull TextInputLayout phoneNumberContainer, @NonNull TextInputEditText phoneNumberEt,
      @NonNull InfoView phoneNumberInvalid, @NonNull TextInputLayout secondNameContainer,
      @NonNull TextInputEditText secondNameEt, @NonNull InfoView secondNameInvalid) {
    this.rootView = rootView;
    this.completeAddInfoBtn = completeAddInfoBtn;
    this.description = description;
    this.firstNameContainer = firstNameContainer;
    this.firstNameEt = firstNameEt;
    this.firstNameInvalid = firstNameInvalid;
    this.icon = icon;
    this.infoContainer = infoContainer;
    this.mainContainer = mainContainer;
    this.phoneNumberContainer = phoneNumberContainer;
    this.phoneNumberEt = phoneNumberEt;
    this.phoneNumberInvalid = phoneNumberInvalid;
    this.secondNameContainer = secondNameContainer;
    this.secondNameEt = secondNameEt;
    this.secondNameInvalid = secondNameInvalid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddContactInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddContactInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; bind needs the inflated root, which inflating with
    // attachToRoot true would replace with the parent. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.add_contact_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddContactInfoViewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its id.
    int id;
    // id is reassigned before each lookup, so at any break it holds exactly the id that failed.
    missingId: {
      id = R.id.complete_add_info_btn;
      Button completeAddInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeAddInfoBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.first_name_container;
      TextInputLayout firstNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstNameContainer == null) {
        break missingId;
      }

      id = R.id.first_name_et;
      // Found by its own id anywhere below rootView, not necessarily inside first_name_container,
      // because every lookup starts from the root.
      TextInputEditText firstNameEt = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEt == null) {
        break missingId;
      }

      id = R.id.first_name_invalid;
      InfoView firstNameInvalid = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInvalid == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.main_container;
      // If a view with this id exists but is of another class, the assignment throws
      // ClassCastException instead of reporting a missing view.
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.phone_number_container;
      TextInputLayout phoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContainer == null) {
        break missingId;
      }

      id = R.id.phone_number_et;
      TextInputEditText phoneNumberEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEt == null) {
        break missingId;
      }

      id = R.id.phone_number_invalid;
      InfoView phoneNumberInvalid = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInvalid == null) {
        break missingId;
      }

      id = R.id.second_name_container;
      TextInputLayout secondNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondNameContainer == null) {
        break missingId;
      }

      id = R.id.second_name_et;
      TextInputEditText secondNameEt = ViewBindings.findChildViewById(rootView, id);
      if (secondNameEt == null) {
        break missingId;
      }

      // Last check; only a layout that has all thirteen earlier ids reaches this lookup.
      id = R.id.second_name_invalid;
      InfoView secondNameInvalid = ViewBindings.findChildViewById(rootView, id);
      if (secondNameInvalid == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; the root cast throws
      // ClassCastException if the top view is not a ConstraintLayout.
      return new AddContactInfoViewBinding((ConstraintLayout) rootView, completeAddInfoBtn,
          description, firstNameContainer, firstNameEt, firstNameInvalid, icon, infoContainer,
          mainContainer, phoneNumberContainer, phoneNumberEt, phoneNumberInvalid,
          secondNameContainer, secondNameEt, secondNameInvalid);
    }
    // For example, a layout lacking both icon and phone_number_et fails at icon, the earlier
    // lookup, so only icon is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
