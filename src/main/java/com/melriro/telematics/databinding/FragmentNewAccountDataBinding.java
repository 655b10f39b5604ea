/*
 * Holds direct, typed references to the views of the new-account-data layout: photo images, first
 * and second name inputs with their containers and InfoViews, a generic error InfoView, a progress
 * bar and a completion button. Both inflate methods end in bind, and a caller can also call bind
 * on a hierarchy it has already inflated. bind looks up each view by ID in a fixed order, then
 * either builds the binding through the private constructor or throws at the first absent ID.
 * After that, every reference is final and stays the same for the binding's lifetime.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.melriro.telematics.views.AvatarImageView;
import com.melriro.telematics.views.CircleImageView;

/**
 * A view binding class for the {@code fragment_new_account_data.xml} layout file.
 * It holds references to the views of that layout that have an ID.
 */
public final class FragmentNewAccountDataBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind obtains it by casting the passed view, so a layout whose top
     * element is not a ConstraintLayout fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    // Public fields for each view with an ID.
    // The name corresponds to the ID in camelCase.
    @NonNull
    public final ImageView addImage;
    /**
     * Like every view field here, it is set once in the constructor with a value bind has already
     * checked for null, so callers can use it without null checks.
     */
    @NonNull
    public final TextView addPhotoText;
    @NonNull
    public final Button completeCustomerData;
    @NonNull
    public final ImageView editPhotoImage;
    @NonNull
    public final CircleImageView emptyCircleView;
    @NonNull
    public final TextInputLayout firstNameContainer;
    @NonNull
    public final TextInputEditText firstNameEt;
    @NonNull
    public final InfoView firstNameInvalid;
    @NonNull
    public final InfoView genericError;
    @NonNull
    public final AvatarImageView profilePhoto;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextInputLayout secondNameContainer;
    @NonNull
    public final TextInputEditText secondNameEt;
    @NonNull
    public final InfoView secondNameInvalid;

    /**
     * Inflates the layout without a parent and binds it.
     */
    @NonNull
    public static FragmentNewAccountDataBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the root no layout parameters from a container, and because
        // attachToParent is false the nullable parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to the parent, and binds it.
     */
    @NonNull
    public static FragmentNewAccountDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Attach is always false here, even when attachToParent is true. The parent is still
        // passed so the root's layout attributes become LayoutParams for that parent. Attaching is
        // done below so that bind receives the inflated root rather than the parent, which inflate
        // would return if attach were true.
        View root = inflater.inflate(R.layout.fragment_new_account_data, parent, false);
        if (attachToParent) {
            // A NullPointerException results if attachToParent is true while parent is null.
            parent.addView(root);
        }
        // Binding runs after the optional attach, so a missing view ID throws with the root
        // already added to the parent.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Private constructor to be used by the bind method.
     */
    private FragmentNewAccountDataBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ImageView addImage,
                                          @NonNull TextView addPhotoText,
                                          @NonNull Button completeCustomerData,
                                          @NonNull ImageView editPhotoImage,
                                          @NonNull CircleImageView emptyCircleView,
                                          @NonNull TextInputLayout firstNameContainer,
                                          @NonNull TextInputEditText firstNameEt,
                                          @NonNull InfoView firstNameInvalid,
                                          @NonNull InfoView genericError,
                                          @NonNull AvatarImageView profilePhoto,
                                          @NonNull ProgressBar progressBar,
                                          @NonNull TextInputLayout secondNameContainer,
                                          @NonNull TextInputEditText secondNameEt,
                                          @NonNull InfoView secondNameInvalid) {
        this.rootView = rootView;
        this.addImage = addImage;
        this.addPhotoText = addPhotoText;
        this.completeCustomerData = completeCustomerData;
        this.editPhotoImage = editPhotoImage;
        this.emptyCircleView = emptyCircleView;
        this.firstNameContainer = firstNameContainer;
        this.firstNameEt = firstNameEt;
        this.firstNameInvalid = firstNameInvalid;
        this.genericError = genericError;
        this.profilePhoto = profilePhoto;
        this.progressBar = progressBar;
        this.secondNameContainer = secondNameContainer;
        this.secondNameEt = secondNameEt;
        this.secondNameInvalid = secondNameInvalid;
    }

    /**
     * Creates an instance of this class for an already inflated view hierarchy.
     *
     * @param rootView The root view of the inflated layout.
     * @return An instance of FragmentNewAccountDataBinding.
     */
    @NonNull
    public static FragmentNewAccountDataBinding bind(@NonNull View rootView) {
        // The IDs are referenced from the R.java file generated at compile time.
        int id;
        // This labeled block acts as a jump target. A failed lookup breaks out to the throw below,
        // and full success returns from inside the block, so code after it runs only on failure.
        missingId: {
        // Each step stores the ID in id before the lookup, so after a break id names the missing
        // view. Because the lookups run in this fixed order, only the first absent ID is reported.
        id = R.id.add_image;
        // findChildViewById searches the views beneath rootView and returns null when none has
        // this ID. The generic result is cast to the declared type, so a view of another class
        // with this ID fails with a ClassCastException.
        ImageView addImage = ViewBindings.findChildViewById(rootView, id);
        if (addImage  == null) {
            break missingId;
        }

        id = R.id.add_photo_text;
        TextView addPhotoText = ViewBindings.findChildViewById(rootView, id);
        if (addPhotoText  == null) {
            break missingId;
        }

        id = R.id.complete_customer_data;
        Button completeCustomerData = ViewBindings.findChildViewById(rootView, id);
        if (completeCustomerData  == null) {
            break missingId;
        }

        id = R.id.edit_photo_image;
        ImageView editPhotoImage = ViewBindings.findChildViewById(rootView, id);
        if (editPhotoImage  == null) {
            break missingId;
        }

        id = R.id.empty_circle_view;
        CircleImageView emptyCircleView = ViewBindings.findChildViewById(rootView, id);
        if (emptyCircleView  == null) {
            break missingId;
        }

        id = R.id.first_name_container;
        TextInputLayout firstNameContainer = ViewBindings.findChildViewById(rootView, id);
        if (firstNameContainer  == null) {
            break missingId;
        }

        id = R.id.first_name_et;
        TextInputEditText firstNameEt = ViewBindings.findChildViewById(rootView, id);
        if (firstNameEt  == null) {
            break missingId;
        }

        id = R.id.first_name_invalid;
        InfoView firstNameInvalid = ViewBindings.findChildViewById(rootView, id);
        if (firstNameInvalid  == null) {
            break missingId;
        }

        id = R.id.generic_error;
        InfoView genericError = ViewBindings.findChildViewById(rootView, id);
        if (genericError  == null) {
            break missingId;
        }

        // Example: if the layout lacked profile_photo, the nine earlier lookups succeed, id is set
        // here, the null check breaks out, and the message names profile_photo even if later views
        // such as progress_bar were also missing.
        id = R.id.profile_photo;
        AvatarImageView profilePhoto = ViewBindings.findChildViewById(rootView, id);
        if (profilePhoto  == null) {
            break missingId;
        }

        id = R.id.progress_bar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar  == null) {
            break missingId;
        }

        id = R.id.second_name_container;
        TextInputLayout secondNameContainer = ViewBindings.findChildViewById(rootView, id);
        if (secondNameContainer  == null) {
            break missingId;
        }

        id = R.id.second_name_et;
        TextInputEditText secondNameEt = ViewBindings.findChildViewById(rootView, id);
        if (secondNameEt  == null) {
            break missingId;
        }

        id = R.id.second_name_invalid;
        InfoView secondNameInvalid = ViewBindings.findChildViewById(rootView, id);
        if (secondNameInvalid  == null) {
            break missingId;
        }

        // Reached only when all fourteen lookups returned non-null views.
        return new FragmentNewAccountDataBinding((ConstraintLayout) rootView, addImage, addPhotoText,
                completeCustomerData, editPhotoImage, emptyCircleView, firstNameContainer,
                firstNameEt, firstNameInvalid, genericError, profilePhoto, progressBar,
                secondNameContainer, secondNameEt, secondNameInvalid);
        }
        // This will be thrown if any of the findChildViewById calls return null.
        // It shows the ID of the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName returns the qualified package:type/entry name, which is appended to the
        // fixed prefix to form the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
