/*
 * Gives typed access to the afnol_dialog layout, a ConstraintLayout root with a top image, a
 * title, body text, a go button and four AppCompatTextView entries found by the ids medicalHelp,
 * phone, reportDamage and reportDamageWeb. Inflation runs through bind, which checks the eight
 * children in a fixed order and throws a NullPointerException naming the first absent id.
 * Otherwise it builds the instance through the private constructor. The public fields are final,
 * so a binding always points at the views it was built from.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class AfnolDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView body;

  @NonNull
  public final Button goBtn;

  /**
   * The four text entries are declared as AppCompatTextView, so in the layout they must be that
   * class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView medicalHelp;

  @NonNull
  public final AppCompatTextView phone;

  @NonNull
  public final AppCompatTextView reportDamage;

  @NonNull
  public final AppCompatTextView reportDamageWeb;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ImageView topImage;

  private AfnolDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView body,
      @NonNull Button goBtn, @NonNull AppCompatTextView medicalHelp, @NonNull AppCompatTextView phone,
      @NonNull AppCompatTextView reportDamage, @NonNull AppCompatTextView reportDamageWeb,
      @NonNull AppCompatTextView title, @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.body = body;
    this.goBtn = goBtn;
    this.medicalHelp = medicalHelp;
    this.phone = phone;
    this.reportDamage = reportDamage;
    this.reportDamageWeb = reportDamageWeb;
    this.title = title;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AfnolDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build layout params from, so the root's
    // layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AfnolDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.afnol_dialog, parent, false);
    // Attached only after inflation so the returned binding wraps the dialog root rather than the
    // parent; a null parent here throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AfnolDialogBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.body;
      AppCompatTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.go_btn;
      Button goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      // Ids in this layout mix camelCase and snake_case, and field names follow each id, so
      // top_image becomes topImage while medicalHelp stays as it is.
      id = R.id.medicalHelp;
      AppCompatTextView medicalHelp = ViewBindings.findChildViewById(rootView, id);
      if (medicalHelp == null) {
        break missingId;
      }

      id = R.id.phone;
      AppCompatTextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.reportDamage;
      AppCompatTextView reportDamage = ViewBindings.findChildViewById(rootView, id);
      if (reportDamage == null) {
        break missingId;
      }

      id = R.id.reportDamageWeb;
      AppCompatTextView reportDamageWeb = ViewBindings.findChildViewById(rootView, id);
      if (reportDamageWeb == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      return new AfnolDialogBinding((ConstraintLayout) rootView, body, goBtn, medicalHelp, phone,
          reportDamage, reportDamageWeb, title, topImage);
    }
    // For example, if reportDamageWeb and title are both absent, the break happens at
    // reportDamageWeb, so the message ends in id/reportDamageWeb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
