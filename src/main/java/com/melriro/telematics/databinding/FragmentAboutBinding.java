/*
 * Collects typed references to the views of the fragment_about layout, whose root is a
 * ConstraintLayout. Either inflate overload inflates the layout and passes its root to bind. bind
 * looks up every required child under that root in a fixed order and constructs the binding only
 * when all of them are found. The first absent child ends the lookup, and its resource name goes
 * into a NullPointerException. So a layout that lacks one of these ids fails at bind time rather
 * than on first use of the field.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentAboutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView aboutInfoListView;

  @NonNull
  public final LinearLayoutCompat actionContainer;

  @NonNull
  public final FrameLayout clickableSpace;

  @NonNull
  public final AppCompatButton copyButton;

  @NonNull
  public final ConstraintLayout copyContainer;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final ScrollView dataContainer;

  @NonNull
  public final AppCompatTextView impressum;

  @NonNull
  public final ConstraintLayout infoContainer;

  /**
   * This is the same object as rootView, because bind reuses the root for it instead of searching.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final AppCompatTextView privacy;

  /**
   * Typed as plain View, so a view of any class carrying the separator id satisfies bind; the same
   * holds for topBar.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView terms;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final View topBar;

  private FragmentAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView aboutInfoListView, @NonNull LinearLayoutCompat actionContainer,
      @NonNull FrameLayout clickableSpace, @NonNull AppCompatButton copyButton,
      @NonNull ConstraintLayout copyContainer, @NonNull TextView copyright,
      @NonNull ScrollView dataContainer, @NonNull AppCompatTextView impressum,
      @NonNull ConstraintLayout infoContainer, @NonNull ConstraintLayout itemContainer,
      @NonNull AppCompatTextView privacy, @NonNull View separator, @NonNull AppCompatTextView terms,
      @NonNull AppCompatTextView title, @NonNull View topBar) {
    this.rootView = rootView;
    this.aboutInfoListView = aboutInfoListView;
    this.actionContainer = actionContainer;
    this.clickableSpace = clickableSpace;
    this.copyButton = copyButton;
    this.copyContainer = copyContainer;
    this.copyright = copyright;
    this.dataContainer = dataContainer;
    this.impressum = impressum;
    this.infoContainer = infoContainer;
    this.itemContainer = itemContainer;
    this.privacy = privacy;
    this.separator = separator;
    this.terms = terms;
    this.title = title;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the layout's root are not turned into layout
    // params until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because attaching makes it return the parent rather
    // than the new root that bind needs. A null parent with attachToParent true makes addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported in the exception.
    int id;
    missingId: {
      // findChildViewById is generic, so a child with this id but of another class throws
      // ClassCastException at this assignment instead of returning null.
      id = R.id.about_info_list_view;
      RecyclerView aboutInfoListView = ViewBindings.findChildViewById(rootView, id);
      if (aboutInfoListView == null) {
        break missingId;
      }

      id = R.id.action_container;
      LinearLayoutCompat actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.clickableSpace;
      FrameLayout clickableSpace = ViewBindings.findChildViewById(rootView, id);
      if (clickableSpace == null) {
        break missingId;
      }

      id = R.id.copy_button;
      AppCompatButton copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.copy_container;
      ConstraintLayout copyContainer = ViewBindings.findChildViewById(rootView, id);
      if (copyContainer == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.data_container;
      ScrollView dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.impressum;
      AppCompatTextView impressum = ViewBindings.findChildViewById(rootView, id);
      if (impressum == null) {
        break missingId;
      }

      id = R.id.info_container;
      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // itemContainer is not searched for: the root is cast and reused. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.privacy;
      AppCompatTextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.separator;
      // With the declared type View, no class check can fail for this lookup; only absence of the
      // id can.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.terms;
      AppCompatTextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The first failure wins: if both topBar and an earlier view such as privacy are absent, the
      // message names privacy.
      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new FragmentAboutBinding((ConstraintLayout) rootView, aboutInfoListView,
          actionContainer, clickableSpace, copyButton, copyContainer, copyright, dataContainer,
          impressum, infoContainer, itemContainer, privacy, separator, terms, title, topBar);
    }
    // id holds the id that failed, so getResourceName gives its full package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
