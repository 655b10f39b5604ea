/*
 * Binds the views of the messaging_center layout to typed fields, so callers reach the list, the
 * empty-state text and icon, the progress bar and the toolbar inside the app bar without searching
 * by id. Both inflate overloads build the view tree and pass it to bind. bind looks up the six
 * children in a fixed order and returns a binding only when all of them are found; otherwise it
 * throws, naming the first missing id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melriro.telematics.R;

public final class MessagingCenterBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which is what the ViewBinding contract
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView noMessages;

  @NonNull
  public final ImageView noMessagesIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout topBar;

  private MessagingCenterBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull TextView noMessages, @NonNull ImageView noMessagesIcon,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar, @NonNull AppBarLayout topBar) {
    this.rootView = rootView;
    this.list = list;
    this.noMessages = noMessages;
    this.noMessagesIcon = noMessagesIcon;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagingCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the root is added by hand below. Passing true
    // therefore needs a non-null parent, while a parent passed with false only supplies layout
    // params.
    View root = inflater.inflate(R.layout.messaging_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingCenterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Each check stores its id before the lookup, so a break leaves id holding exactly the view
    // that failed. For example, a layout without no_messages stops at the second check, and the
    // list already found is discarded.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.no_messages;
      TextView noMessages = ViewBindings.findChildViewById(rootView, id);
      if (noMessages == null) {
        break missingId;
      }

      id = R.id.no_messages_icon;
      ImageView noMessagesIcon = ViewBindings.findChildViewById(rootView, id);
      if (noMessagesIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topBar;
      AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // every child was found.
      return new MessagingCenterBinding((ConstraintLayout) rootView, list, noMessages,
          noMessagesIcon, progressBar, toolbar, topBar);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
