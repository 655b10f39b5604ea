package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;

/**
 * ViewBinding implementation for the {@code activity_view_image} layout.
 *
 * <p>This class provides direct access to the layouts root view and three child views including
 * a Button, an ImageView, and a MaterialToolbar eliminating the need for traditional {@code findViewById()}
 * calls and reducing boilerplate code.</p>
 */
public final class ActivityViewImageBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button changePhoto;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Inflates a new {@link ActivityViewImageBinding} instance from a {@link LayoutInflater}.
     *
     * @param inflater the layout inflater used to inflate the view
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityViewImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new {@link ActivityViewImageBinding} instance from a {@link LayoutInflater} and parent container.
     *
     * @param inflater the layout inflater used to inflate the view
     * @param parent the parent {@link ViewGroup} to attach the inflated view to (can be null)
     * @param attachToRoot whether to attach the inflated view to the root
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityViewImageBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToRoot) {
        // attachToRoot is false so inflate returns the layout's own root rather than parent.
        // Passing parent still gives that root fitting layout params.
        View root = inflater.inflate(R.layout.activity_view_image, parent, false);
        // When attachToRoot is true, parent must be non-null, since addView is called on it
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
    public static ActivityViewImageBinding bind(@NonNull View rootView) {
        // Reused for every lookup so the exception always names the view that was just searched
        // for.
        int id;

        // Locate the Button by ID.
        id = R.id.change_photo;
        // Lookups run in order and bind stops at the first missing view. A view with this ID that
        // is not a Button throws ClassCastException here.
        Button changePhoto = ViewBindings.findChildViewById(rootView, id);
        if (changePhoto == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Locate the ImageView by ID.
        id = R.id.image_view;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Get a direct reference to the root view.
        ConstraintLayout root = (ConstraintLayout) rootView;

        // Locate the MaterialToolbar by ID.
        id = R.id.toolbar;
        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // root fills both rootView and root, so the two fields always refer to the same
        // ConstraintLayout. It comes from a cast, never from a lookup.
        return new ActivityViewImageBinding(root, changePhoto, imageView, root, toolbar);
    }

    /**
     * Private: only bind creates instances, after all required views were found.
     */
    private ActivityViewImageBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull Button changePhoto,
                                     @NonNull ImageView imageView,
                                     @NonNull ConstraintLayout root,
                                     @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.changePhoto = changePhoto;
        this.imageView = imageView;
        this.root = root;
        this.toolbar = toolbar;
    }

    /**
     * Same object as the public root field.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
