package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * ViewBinding implementation for the {@code activity_under_maintenance} layout.
 *
 * <p>This class provides direct access to the layout's root view and six child views including
 * two TextViews, an ImageView, a ProgressBar, a Button, and a ScrollView, eliminating the
 * need for traditional {@code findViewById()} calls and reducing boilerplate code.</p>
 */
public final class ActivityUnderMaintenanceBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final ScrollView scrollContainer;

    @NonNull
    public final TextView umBody;

    @NonNull
    public final TextView umTitle;

    /**
     * Inflates a new {@link ActivityUnderMaintenanceBinding} instance from a {@link LayoutInflater}.
     *
     * @param inflater the layout inflater used to inflate the view
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityUnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new {@link ActivityUnderMaintenanceBinding} instance from a {@link LayoutInflater} and parent container.
     *
     * @param inflater the layout inflater used to inflate the view
     * @param parent the parent {@link ViewGroup} to attach the inflated view to (can be null)
     * @param attachToRoot whether to attach the inflated view to the root
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityUnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToRoot) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // which bind then casts. Parent is still passed so the root gets matching layout params.
        View root = inflater.inflate(R.layout.activity_under_maintenance, parent, false);
        // When attachToRoot is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already inflated view hierarchy to a new binding instance.
     *
     * @param rootView the root view of the layout
     * @return a new binding instance for the inflated layout
     */
    @NonNull
    public static ActivityUnderMaintenanceBinding bind(@NonNull View rootView) {
        // One id variable serves all six lookups, so each exception message names the view that
        // was being searched for.
        int id;

        // Locate the ImageView by ID.
        id = R.id.image;
        // Lookups run in order and bind stops at the first missing view. A view with the right ID
        // but the wrong type causes a ClassCastException at the assignment instead of a null.
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Locate the ProgressBar by ID.
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Locate the Button by ID.
        id = R.id.retryButton;
        Button retryButton = ViewBindings.findChildViewById(rootView, id);
        if (retryButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Locate the ScrollView by ID.
        id = R.id.scroll_container;
        ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
        if (scrollContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Locate the TextView by ID.
        id = R.id.um_body;
        TextView umBody = ViewBindings.findChildViewById(rootView, id);
        if (umBody == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Locate the TextView by ID.
        id = R.id.um_title;
        TextView umTitle = ViewBindings.findChildViewById(rootView, id);
        if (umTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The root cast happens only after all six lookups, so a missing child is reported before
        // a wrong root type would throw ClassCastException.
        return new ActivityUnderMaintenanceBinding((ConstraintLayout) rootView, image, progressBar, retryButton, scrollContainer, umBody, umTitle);
    }

    /**
     * umBody and umTitle share the TextView type, so swapping them in the call would compile but
     * bind each field to the other view.
     */
    private ActivityUnderMaintenanceBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull ImageView image,
                                            @NonNull ProgressBar progressBar,
                                            @NonNull Button retryButton,
                                            @NonNull ScrollView scrollContainer,
                                            @NonNull TextView umBody,
                                            @NonNull TextView umTitle) {
        this.rootView = rootView;
        this.image = image;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.scrollContainer = scrollContainer;
        this.umBody = umBody;
        this.umTitle = umTitle;
    }

    /**
     * Returns the ConstraintLayout that bind received, the same view the child lookups searched.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
