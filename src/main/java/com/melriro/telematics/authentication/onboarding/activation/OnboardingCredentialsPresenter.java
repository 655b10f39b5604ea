package com.melriro.telematics.authentication.onboarding.activation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.melriro.telematics.authentication.CredentialsFormat;

import java.util.regex.Pattern;

/**
 * Presenter for the onboarding credentials view
 */
public class OnboardingCredentialsPresenter implements LifecycleObserver {
    /**
     * Performs the network communication when the form is submitted
     */
    public interface OnboardingCredentialsInteractor {
        /**
         * Called only after Next is disabled, the keyboard hidden and the view told the operation
         * started.
         */
        void doTheNetworkDance();
    }

    /**
     * The logical view driven by this presenter
     */
    public interface OnboardingCredentialsView {
        void enableNextButton(boolean enabled);
        void hideKeyboard();
        void showLocationBox();
        void showDisplayName();
        void showActivationId();
        void onNetworkOperationStarted();
    }

    private OnboardingCredentialsView view;
    private OnboardingCredentialsInteractor interactor;
    private Config config;
    public String passwordValidationRegex;

    /**
     * The regex is stored as given; null selects the default password rule in
     * isPasswordComplexEnough.
     */
    public OnboardingCredentialsPresenter(@NonNull final Config config,
                                          @NonNull final OnboardingCredentialsView view,
                                          OnboardingCredentialsInteractor interactor,
                                          @Nullable String passwordValidationRegex) {
        this.config = config;
        this.view = view;
        this.interactor = interactor;
        this.passwordValidationRegex = passwordValidationRegex;
    }

    /**
     * Runs on every resume, so the optional fields are shown again and Next is disabled each time
     * the screen returns to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void initialize() {
        if (config.isAcceptanceRequired()) {
            view.showLocationBox();
        }
        if (config.isDisplayNameRequired()) {
            view.showDisplayName();
        }
        if (config.isActivationIdRequiredOnCredentials()) {
            view.showActivationId();
        }

        // disable the next button by default
        view.enableNextButton(false);
    }

    /**
     * Checks the values entered in the view
     * @param activationId    the activation string's value
     * @param displayNameIn   the display name value
     * @param username        the entered username
     * @param password        the entered password
     * @param confirmPassword the entered password confirmation
     * @param terms           selected status of the terms check box
     * @return                {@code true} if everything is valid, {@code false} otherwise
     */
    public boolean isFormValid(String activationId, String displayNameIn, String username,
                               String password, String confirmPassword, boolean terms) {

        // Each optional field is required only when the config asks for it; an empty string counts
        // as missing.
        if (config != null && config.isActivationIdRequiredOnCredentials() && (activationId == null || activationId.isEmpty())) {
            return false;
        }

        if (config != null && config.isDisplayNameRequired() && (displayNameIn == null || displayNameIn.isEmpty())) {
            return false;
        }

        if (config != null && config.isAcceptanceRequired() && !terms) {
            return false;
        }

        boolean passwordValid = CredentialsFormat.confirmPasswordSameAsPassword(password, confirmPassword);

        // Username and password must both be non-empty, the confirmation must match, and the
        // password must pass the complexity rule. E.g. matching passwords that fail the rule still
        // give false.
        return username != null && password != null &&
                username.length() > 0 && password.length() > 0
                && passwordValid && isPasswordComplexEnough(password);
    }

    /**
     * A null regex uses the shared default rule. A custom regex must match the whole password,
     * because matches() is used, and it is compiled on every call. An invalid pattern makes
     * Pattern.compile throw PatternSyntaxException.
     */
    public boolean isPasswordComplexEnough(String password) {
        // we will use either a custom complexity requirement,
        // or a default approach
        if (passwordValidationRegex == null) {
            return CredentialsFormat.isPasswordValid(password);
        } else {
            Pattern passwordRegex = Pattern.compile(passwordValidationRegex);

            return passwordRegex.matcher(password).matches();
        }
    }

    /**
     * Submits the provided data from the view
     */
    public void onSubmitAction() {
        // Next is disabled before the request starts, so a second tap cannot submit again while it
        // runs.
        view.enableNextButton(false);
        view.hideKeyboard();

        view.onNetworkOperationStarted();

        interactor.doTheNetworkDance();
    }

    /**
     * Takes effect on the next validation; null restores the default rule.
     */
    public void setPasswordValidationRegex(String regex) {
        this.passwordValidationRegex = regex;
    }
}
