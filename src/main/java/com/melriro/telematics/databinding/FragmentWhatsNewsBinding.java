/*
 * Gives typed access to the fragment_whats_news layout: a ConstraintLayout root with an ImageView,
 * a Button, a RecyclerView and an AppCompatTextView. inflate feeds the detached root to bind,
 * attaching it to parent first when asked. bind resolves the four children in order and either
 * returns a binding with all fields set or throws for the first ID not found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentWhatsNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomSheetHandle;

  @NonNull
  public final Button continueNewsButton;

  @NonNull
  public final RecyclerView whatsNewContent;

  @NonNull
  public final AppCompatTextView whatsNewTitle;

  private FragmentWhatsNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomSheetHandle, @NonNull Button continueNewsButton,
      @NonNull RecyclerView whatsNewContent, @NonNull AppCompatTextView whatsNewTitle) {
    this.rootView = rootView;
    this.bottomSheetHandle = bottomSheetHandle;
    this.continueNewsButton = continueNewsButton;
    this.whatsNewContent = whatsNewContent;
    this.whatsNewTitle = whatsNewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhatsNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhatsNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, while a given parent
    // still provides layout params. Passing attachToParent true with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.fragment_whats_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhatsNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is bottom_sheet_handle, continue_news_button, whats_new_content,
      // whats_new_title. With two views missing, the one earlier in this order is reported and the
      // rest go unchecked.
      id = R.id.bottom_sheet_handle;
      ImageView bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.continue_news_button;
      Button continueNewsButton = ViewBindings.findChildViewById(rootView, id);
      if (continueNewsButton == null) {
        break missingId;
      }

      id = R.id.whats_new_content;
      RecyclerView whatsNewContent = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewContent == null) {
        break missingId;
      }

      id = R.id.whats_new_title;
      // The result is cast on assignment, so a view under this ID that is not an AppCompatTextView
      // throws ClassCastException rather than taking the missing-ID path.
      AppCompatTextView whatsNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewTitle == null) {
        break missingId;
      }

      // The root's type is not checked earlier, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after all four lookups succeed.
      return new FragmentWhatsNewsBinding((ConstraintLayout) rootView, bottomSheetHandle,
          continueNewsButton, whatsNewContent, whatsNewTitle);
    }
    // The message reads, for example, "Missing required view with ID:
    // com.melriro.telematics:id/whats_new_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
