/*
 * Binds the vehicle-editing layout, giving callers typed references to its text views, image
 * views, containers, progress bar and error view. Either inflate overload builds the tree from
 * R.layout.fragment_edit_vehicle and delegates to bind. bind finds each required child by ID in a
 * fixed order and throws at the first one missing. Only a full set reaches the private
 * constructor, so every field on a returned binding is non-null and never reassigned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;
import com.melriro.telematics.views.AvatarImageView;

/**
 * Created only by bind, because the constructor is private. The binding holds no state beyond the
 * view references fixed at creation.
 */
public final class FragmentEditVehicleBinding implements ViewBinding {
    /**
     * Top of the inflated tree, returned by getRoot. bind casts the root to FrameLayout, so the
     * layout's root must be one.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView dLetter;

    @NonNull
    public final ImageView editLicense;

    @NonNull
    public final ImageView editNickname;

    @NonNull
    public final ImageView euFlagImage;

    /**
     * Shares the generic_error ID and InfoView type with the edit-profile binding. Each binding
     * searches only under its own root, so the two lookups never see each other's views.
     */
    @NonNull
    public final InfoView genericError;

    @NonNull
    public final ConstraintLayout licensePlateContainer;

    @NonNull
    public final TextView licensePlateText;

    @NonNull
    public final TextView licenseTitle;

    @NonNull
    public final TextView policyNumber;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Typed as plain View, so callers need a cast for anything beyond View methods.
     */
    @NonNull
    public final View topBar;

    @NonNull
    public final TextView vehicleModel;

    @NonNull
    public final TextView vehicleName;

    @NonNull
    public final TextView vehicleNickname;

    @NonNull
    public final AvatarImageView vehiclePhoto;

    /**
     * Copies the references as given, with no checks. bind has already ensured every argument is
     * non-null.
     */
    private FragmentEditVehicleBinding(@NonNull FrameLayout rootView, @NonNull TextView dLetter,
            @NonNull ImageView editLicense, @NonNull ImageView editNickname, @NonNull ImageView euFlagImage,
            @NonNull InfoView genericError, @NonNull ConstraintLayout licensePlateContainer,
            @NonNull TextView licensePlateText, @NonNull TextView licenseTitle, @NonNull TextView policyNumber,
            @NonNull ProgressBar progressBar, @NonNull View topBar, @NonNull TextView vehicleModel,
            @NonNull TextView vehicleName, @NonNull TextView vehicleNickname, @NonNull AvatarImageView vehiclePhoto) {
        this.rootView = rootView;
        this.dLetter = dLetter;
        this.editLicense = editLicense;
        this.editNickname = editNickname;
        this.euFlagImage = euFlagImage;
        this.genericError = genericError;
        this.licensePlateContainer = licensePlateContainer;
        this.licensePlateText = licensePlateText;
        this.licenseTitle = licenseTitle;
        this.policyNumber = policyNumber;
        this.progressBar = progressBar;
        this.topBar = topBar;
        this.vehicleModel = vehicleModel;
        this.vehicleName = vehicleName;
        this.vehicleNickname = vehicleNickname;
        this.vehiclePhoto = vehiclePhoto;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditVehicleBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent: the root comes back detached and without parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditVehicleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false so the returned tree is the layout's own root. It is
        // attached to parent afterwards only on request.
        View root = inflater.inflate(R.layout.fragment_edit_vehicle, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it with no
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Tries each required ID in turn, assigning it to id before the lookup. The first null result
     * breaks out of the labeled block with id naming that view. If every lookup succeeds, the
     * return inside the block is reached and the error path below never runs.
     */
    @NonNull
    public static FragmentEditVehicleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.d_letter;
            // A view found under this ID but of another class fails with ClassCastException at
            // this assignment, not with the missing-view error.
            TextView dLetter = ViewBindings.findChildViewById(rootView, id);
            if (dLetter == null) {
                break missingId;
            }

            id = R.id.edit_license;
            ImageView editLicense = ViewBindings.findChildViewById(rootView, id);
            if (editLicense == null) {
                break missingId;
            }

            id = R.id.edit_nickname;
            ImageView editNickname = ViewBindings.findChildViewById(rootView, id);
            if (editNickname == null) {
                break missingId;
            }

            id = R.id.eu_flag_image;
            ImageView euFlagImage = ViewBindings.findChildViewById(rootView, id);
            if (euFlagImage == null) {
                break missingId;
            }

            id = R.id.generic_error;
            InfoView genericError = ViewBindings.findChildViewById(rootView, id);
            if (genericError == null) {
                break missingId;
            }

            id = R.id.license_plate_container;
            ConstraintLayout licensePlateContainer = ViewBindings.findChildViewById(rootView, id);
            if (licensePlateContainer == null) {
                break missingId;
            }

            id = R.id.license_plate_text;
            TextView licensePlateText = ViewBindings.findChildViewById(rootView, id);
            if (licensePlateText == null) {
                break missingId;
            }

            id = R.id.license_title;
            TextView licenseTitle = ViewBindings.findChildViewById(rootView, id);
            if (licenseTitle == null) {
                break missingId;
            }

            id = R.id.policy_number;
            TextView policyNumber = ViewBindings.findChildViewById(rootView, id);
            if (policyNumber == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.topBar;
            // Any View subclass satisfies this lookup, so only a missing topBar can stop here.
            View topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.vehicle_model;
            TextView vehicleModel = ViewBindings.findChildViewById(rootView, id);
            if (vehicleModel == null) {
                break missingId;
            }

            id = R.id.vehicle_name;
            TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
            if (vehicleName == null) {
                break missingId;
            }

            id = R.id.vehicle_nickname;
            TextView vehicleNickname = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNickname == null) {
                break missingId;
            }

            id = R.id.vehicle_photo;
            AvatarImageView vehiclePhoto = ViewBindings.findChildViewById(rootView, id);
            if (vehiclePhoto == null) {
                break missingId;
            }

            // The root cast happens only after all lookups succeed. A root of the wrong type still
            // passes every lookup, then fails here with ClassCastException.
            return new FragmentEditVehicleBinding((FrameLayout) rootView, dLetter, editLicense, editNickname,
                euFlagImage, genericError, licensePlateContainer, licensePlateText, licenseTitle, policyNumber,
                progressBar, topBar, vehicleModel, vehicleName, vehicleNickname, vehiclePhoto);
        }
        // For example, if only vehicle_photo is missing, every earlier lookup succeeds, id ends as
        // vehicle_photo, and the message names it. getResourceName throws
        // Resources.NotFoundException if the ID has no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a missing view as NullPointerException, so callers catching by type must catch
        // that class.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
