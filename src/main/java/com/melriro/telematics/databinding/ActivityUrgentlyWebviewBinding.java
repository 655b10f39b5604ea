package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * ViewBinding implementation for the {@code activity_urgently_webview} layout.
 *
 * <p>This class provides direct access to the layout's root view and five key child views,
 * including a TextView, ProgressBar, Spinner, Toolbar, and WebView, eliminating the need
 * for traditional {@code findViewById()} calls and reducing boilerplate code.</p>
 */
public final class ActivityUrgentlyWebviewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView errorview;

    @NonNull
    public final ProgressBar loadingSpinner;

    @NonNull
    public final Spinner spinnerVehicle;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final WebView webview;

    /**
     * Inflates a new {@link ActivityUrgentlyWebviewBinding} instance from a {@link LayoutInflater}.
     *
     * @param inflater the layout inflater used to inflate the view
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityUrgentlyWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new {@link ActivityUrgentlyWebviewBinding} instance from a {@link LayoutInflater} and parent container.
     *
     * @param inflater the layout inflater used to inflate the view
     * @param parent the parent {@link ViewGroup} to attach the inflated view to (can be null)
     * @param attachToRoot whether to attach the inflated view to the root
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityUrgentlyWebviewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToRoot) {
        // attachToRoot is false so inflate returns the layout's own root instead of parent.
        // Passing parent still gives that root layout params suited to it.
        View root = inflater.inflate(R.layout.activity_urgently_webview, parent, false);
        // With attachToRoot true, parent must be non-null, since addView is called on it directly.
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
    public static ActivityUrgentlyWebviewBinding bind(@NonNull View rootView) {
        // Reused for each lookup so the exception message names the view that was just searched
        // for.
        int id;

        id = R.id.errorview;
        // Lookups run in order and bind stops at the first missing view, so only that one is
        // reported.
        TextView errorview = ViewBindings.findChildViewById(rootView, id);
        if (errorview == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.loadingSpinner;
        ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
        if (loadingSpinner == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.spinner_vehicle;
        // The assignment types the result. A view with this ID that is not a Spinner throws
        // ClassCastException rather than yielding null.
        Spinner spinnerVehicle = ViewBindings.findChildViewById(rootView, id);
        if (spinnerVehicle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.toolbar;
        // This is the androidx.appcompat Toolbar, so the view with this ID must be that class or a
        // subclass of it.
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.webview;
        WebView webview = ViewBindings.findChildViewById(rootView, id);
        if (webview == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The LinearLayout cast runs after all five lookups, so a missing child view is reported
        // before a wrong root type.
        return new ActivityUrgentlyWebviewBinding((LinearLayout) rootView, errorview, loadingSpinner, spinnerVehicle, toolbar, webview);
    }

    /**
     * Private: only bind constructs instances, after each required view was found.
     */
    private ActivityUrgentlyWebviewBinding(@NonNull LinearLayout rootView,
                                           @NonNull TextView errorview,
                                           @NonNull ProgressBar loadingSpinner,
                                           @NonNull Spinner spinnerVehicle,
                                           @NonNull Toolbar toolbar,
                                           @NonNull WebView webview) {
        this.rootView = rootView;
        this.errorview = errorview;
        this.loadingSpinner = loadingSpinner;
        this.spinnerVehicle = spinnerVehicle;
        this.toolbar = toolbar;
        this.webview = webview;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
