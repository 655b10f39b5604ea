/*
 * Binds the edit-profile layout by giving typed, final references to its views. inflate builds the
 * tree from R.layout.fragment_edit_profile, and bind locates each required child by ID, throwing
 * at the first one that is absent. Only a complete set reaches the private constructor. getRoot
 * then returns the FrameLayout at the top of the tree.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;
import com.melriro.telematics.views.AvatarImageView;

/**
 * Instances exist only through bind, which guarantees every field below is set and non-null.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout btnDelete;

    @NonNull
    public final ImageView editFirstName;

    @NonNull
    public final ImageView editLastName;

    @NonNull
    public final TextView email;

    @NonNull
    public final TextView firstName;

    @NonNull
    public final InfoView genericError;

    @NonNull
    public final TextView lastName;

    @NonNull
    public final AvatarImageView profilePhoto;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Declared as plain View, so bind accepts any view class under this ID. Callers must cast
     * before making type-specific calls.
     */
    @NonNull
    public final View topBar;

    private FragmentEditProfileBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout btnDelete,
            @NonNull ImageView editFirstName, @NonNull ImageView editLastName, @NonNull TextView email,
            @NonNull TextView firstName, @NonNull InfoView genericError, @NonNull TextView lastName,
            @NonNull AvatarImageView profilePhoto, @NonNull ProgressBar progressBar, @NonNull View topBar) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.editFirstName = editFirstName;
        this.editLastName = editLastName;
        this.email = email;
        this.firstName = firstName;
        this.genericError = genericError;
        this.lastName = lastName;
        this.profilePhoto = profilePhoto;
        this.progressBar = progressBar;
        this.topBar = topBar;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the returned root is detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and adds the root to parent only when attachToParent is true, which
        // then requires a non-null parent. Either way, bind gets the layout root itself rather
        // than the parent.
        View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks IDs in the order below, updating id before each lookup so the shared error path after
     * the block reports the first one missing. A root that is not a FrameLayout fails at the final
     * cast.
     */
    @NonNull
    public static FragmentEditProfileBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_delete;
            FrameLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
            // A missing view breaks out at once, so later IDs are never looked up and only one
            // failure is reported.
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.edit_first_name;
            ImageView editFirstName = ViewBindings.findChildViewById(rootView, id);
            if (editFirstName == null) {
                break missingId;
            }

            id = R.id.edit_last_name;
            ImageView editLastName = ViewBindings.findChildViewById(rootView, id);
            if (editLastName == null) {
                break missingId;
            }

            id = R.id.email;
            TextView email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.first_name;
            TextView firstName = ViewBindings.findChildViewById(rootView, id);
            if (firstName == null) {
                break missingId;
            }

            id = R.id.generic_error;
            InfoView genericError = ViewBindings.findChildViewById(rootView, id);
            if (genericError == null) {
                break missingId;
            }

            id = R.id.last_name;
            TextView lastName = ViewBindings.findChildViewById(rootView, id);
            if (lastName == null) {
                break missingId;
            }

            id = R.id.profile_photo;
            AvatarImageView profilePhoto = ViewBindings.findChildViewById(rootView, id);
            if (profilePhoto == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.topBar;
            // Any View subclass satisfies this lookup, so only absence, not type, can make it
            // fail.
            View topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            return new FragmentEditProfileBinding((FrameLayout) rootView, btnDelete, editFirstName, editLastName,
                email, firstName, genericError, lastName, profilePhoto, progressBar, topBar);
        }
        // For example, with both progress_bar and topBar absent, the break at progress_bar happens
        // first and the message names progress_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
