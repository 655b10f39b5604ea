package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * ViewBinding implementation for the {@code activity_snooze} layout.
 *
 * <p>This class provides direct access to the layout's root view and its FrameLayout container, eliminating
 * the need for traditional {@code findViewById()} calls and reducing boilerplate code.</p>
 */
public final class ActivitySnoozeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * Inflates a new {@link ActivitySnoozeBinding} instance from a {@link LayoutInflater}.
     *
     * @param inflater the layout inflater used to inflate the view
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivitySnoozeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new {@link ActivitySnoozeBinding} instance from a {@link LayoutInflater} and parent container.
     *
     * @param inflater the layout inflater used to inflate the view
     * @param parent the parent {@link ViewGroup} to attach the inflated view to (can be null)
     * @param attachToRoot whether to attach the inflated view to the root
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivitySnoozeBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToRoot) {
        // Inflating with attachToRoot false makes inflate return the layout's own root, not
        // parent, which is what bind needs. Parent is still passed so the root gets layout params
        // that suit it.
        View root = inflater.inflate(R.layout.activity_snooze, parent, false);
        // A true attachToRoot needs a non-null parent, because addView is called on it directly.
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
    public static ActivitySnoozeBinding bind(@NonNull View rootView) {
        // Reused for each lookup, so the exception always names the view that was just looked for.
        int id;

        // Locate the FrameLayout container by ID.
        id = R.id.fragment_container;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The cast runs only after the lookup succeeds. It throws ClassCastException unless the
        // layout root is a LinearLayout.
        return new ActivitySnoozeBinding((LinearLayout) rootView, fragmentContainer);
    }

    /**
     * Private: instances come only from bind, after every required view was found, so no field is
     * ever null.
     */
    private ActivitySnoozeBinding(@NonNull LinearLayout rootView,
                                  @NonNull FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
