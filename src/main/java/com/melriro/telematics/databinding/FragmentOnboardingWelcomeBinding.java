package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * A view binding class for the {@code fragment_onboarding_welcome.xml} layout file.
 * It holds references to the views of that layout that have an ID.
 */
public final class FragmentOnboardingWelcomeBinding implements ViewBinding {
    /**
     * Cast from the view given to bind(). ScrollView allows one direct child, so every bound view
     * is found beneath that child.
     */
    @NonNull
    private final ScrollView rootView;

    // Public fields for each view with an ID.
    // The name corresponds to the ID in camelCase.
    @NonNull
    public final Button activateGuest;
    @NonNull
    public final Button activatePolicyHolder;
    /**
     * Typed as plain View, so a view of any class carrying this ID binds without a cast failure.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final TextView existingUserTitle;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final TextView newUserTitle;
    @NonNull
    public final AppCompatImageView onboardingWelcomeLogo;
    /**
     * Holds the stub itself. After ViewStub.inflate() the stub leaves the hierarchy, so this field
     * then points to a detached view. The inflated content is the view returned by inflate().
     */
    @NonNull
    public final ViewStub viewstubNoConnection;
    @NonNull
    public final TextView welcomeMsg;

    /**
     * Inflates the layout without a parent and binds it.
     */
    @NonNull
    public static FragmentOnboardingWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to the parent, and binds it.
     */
    @NonNull
    public static FragmentOnboardingWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Inflated unattached so the layout root is returned and bound. The parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.fragment_onboarding_welcome, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Private constructor to be used by the bind method.
     */
    private FragmentOnboardingWelcomeBinding(@NonNull ScrollView rootView,
                                             @NonNull Button activateGuest,
                                             @NonNull Button activatePolicyHolder,
                                             @NonNull View divider,
                                             @NonNull TextView existingUserTitle,
                                             @NonNull Button loginButton,
                                             @NonNull TextView newUserTitle,
                                             @NonNull AppCompatImageView onboardingWelcomeLogo,
                                             @NonNull ViewStub viewstubNoConnection,
                                             @NonNull TextView welcomeMsg) {
        this.rootView = rootView;
        this.activateGuest = activateGuest;
        this.activatePolicyHolder = activatePolicyHolder;
        this.divider = divider;
        this.existingUserTitle = existingUserTitle;
        this.loginButton = loginButton;
        this.newUserTitle = newUserTitle;
        this.onboardingWelcomeLogo = onboardingWelcomeLogo;
        this.viewstubNoConnection = viewstubNoConnection;
        this.welcomeMsg = welcomeMsg;
    }

    /**
     * Creates an instance of this class for an already inflated view hierarchy.
     *
     * @param rootView The root view of the inflated layout.
     * @return An instance of FragmentOnboardingWelcomeBinding.
     */
    @NonNull
    public static FragmentOnboardingWelcomeBinding bind(@NonNull View rootView) {
        // The IDs are referenced from the R.java file generated at compile time.
        int id;
        // Labeled block. A failed lookup breaks to the throw with id still set to the ID that was
        // not found.
        missingId: {
        // Lookups run in this order, so only the earliest missing view in this list is reported.
        id = R.id.activateGuest;
        Button activateGuest = ViewBindings.findChildViewById(rootView, id);
        if (activateGuest  == null) {
            break missingId;
        }

        id = R.id.activatePolicyHolder;
        Button activatePolicyHolder = ViewBindings.findChildViewById(rootView, id);
        if (activatePolicyHolder  == null) {
            break missingId;
        }

        id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider  == null) {
            break missingId;
        }

        id = R.id.existing_user_title;
        TextView existingUserTitle = ViewBindings.findChildViewById(rootView, id);
        if (existingUserTitle  == null) {
            break missingId;
        }

        id = R.id.loginButton;
        Button loginButton = ViewBindings.findChildViewById(rootView, id);
        if (loginButton  == null) {
            break missingId;
        }

        id = R.id.new_user_title;
        TextView newUserTitle = ViewBindings.findChildViewById(rootView, id);
        if (newUserTitle  == null) {
            break missingId;
        }

        id = R.id.onboarding_welcome_logo;
        AppCompatImageView onboardingWelcomeLogo = ViewBindings.findChildViewById(rootView, id);
        if (onboardingWelcomeLogo  == null) {
            break missingId;
        }

        // If the stub in this tree was already inflated, it is no longer in the hierarchy, so
        // binding that tree again fails here with this ID.
        id = R.id.viewstub_no_connection;
        ViewStub viewstubNoConnection = ViewBindings.findChildViewById(rootView, id);
        if (viewstubNoConnection  == null) {
            break missingId;
        }

        id = R.id.welcome_msg;
        TextView welcomeMsg = ViewBindings.findChildViewById(rootView, id);
        if (welcomeMsg  == null) {
            break missingId;
        }

        // A root that is not a ScrollView fails this cast with ClassCastException.
        return new FragmentOnboardingWelcomeBinding((ScrollView) rootView, activateGuest,
                activatePolicyHolder, divider, existingUserTitle, loginButton, newUserTitle,
                onboardingWelcomeLogo, viewstubNoConnection, welcomeMsg);
        }
        // This will be thrown if any of the findChildViewById calls return null.
        // It shows the ID of the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // For example: "Missing required view with ID: <package>:id/welcome_msg".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
