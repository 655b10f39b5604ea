/*
 * Wraps the learn_more_section_item layout, a ConstraintLayout root with an image and two text
 * views, in one object with typed fields. The inflate overloads inflate the layout and pass the
 * root to bind. bind looks up the description, image and name by id in that order, and either
 * returns a binding holding all three or throws for the first id that is missing.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class LearnMoreSectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView learnMoreItemDescription;

  @NonNull
  public final ImageView learnMoreItemImage;

  @NonNull
  public final AppCompatTextView learnMoreItemName;

  /**
   * Private, so an instance exists only once bind has found all three children.
   */
  private LearnMoreSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView learnMoreItemDescription, @NonNull ImageView learnMoreItemImage,
      @NonNull AppCompatTextView learnMoreItemName) {
    this.rootView = rootView;
    this.learnMoreItemDescription = learnMoreItemDescription;
    this.learnMoreItemImage = learnMoreItemImage;
    this.learnMoreItemName = learnMoreItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnMoreSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so parent only supplies layout parameters; the root is
   * added by hand when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static LearnMoreSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.learn_more_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnMoreSectionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so when a break leaves the block it names the view that
    // was not found.
    missingId: {
      id = R.id.learn_more_item_description;
      AppCompatTextView learnMoreItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreItemDescription == null) {
        break missingId;
      }

      id = R.id.learn_more_item_image;
      // A view of another class under learn_more_item_image would fail here with
      // ClassCastException, because the result is assigned to an ImageView.
      ImageView learnMoreItemImage = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreItemImage == null) {
        break missingId;
      }

      id = R.id.learn_more_item_name;
      AppCompatTextView learnMoreItemName = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreItemName == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new LearnMoreSectionItemBinding((ConstraintLayout) rootView, learnMoreItemDescription,
          learnMoreItemImage, learnMoreItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
