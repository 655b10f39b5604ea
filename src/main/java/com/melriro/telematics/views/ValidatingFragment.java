/*
 * Base fragment for username and password forms. A subclass passes its fields and submit button to
 * setControls, which registers the fragment as a TextWatcher; each edit re-validates and enables
 * the button only when both fields are filled and, if an InfoView was given, the username passes
 * the email check. displayOrHideError(true) shows the missing-field messages in an HTML banner,
 * while each edit hides it.
 */
package com.melriro.telematics.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.melriro.telematics.R;
import com.melriro.telematics.authentication.Credentials;
import com.melriro.telematics.authentication.CredentialsFormat;
import com.melriro.telematics.authentication.onboarding.activation.FormValidator;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;
import com.melriro.telematics.base.SafeTransactionFragment;
import com.melriro.telematics.utils.ErrorMessages;

public class ValidatingFragment
        extends SafeTransactionFragment
        implements TextWatcher {

    private final FormValidator formValidator = new FormValidator();
    private InfoView infoView;
    protected EditText mPasswordTV;
    protected EditText mUserNameTV;
    private Button button;
    private DisabledClickableButton submitButton;

    /**
     * With checkPassword false the password is checked only when the username is filled, so an
     * empty form reports just the username; with true both messages are added.
     */
    private StringBuilder buildErrorMessages(boolean checkPassword) {
        StringBuilder errorBuilder = new StringBuilder();

        // Dereferences the fields without null checks, so setControls must have run first.
        if (mUserNameTV.getText().toString().isEmpty()) {
            errorBuilder =
                    CredentialsFormat.appendErrorMessages(errorBuilder, getMissingUsernameError());
        }

        if ((checkPassword || errorBuilder.length() < 1)) {
            if (mPasswordTV.getText().toString().isEmpty()) {
                errorBuilder =
                        CredentialsFormat.appendErrorMessages(errorBuilder, getMissingPasswordError());
            }
        }
        return errorBuilder;
    }

    /**
     * A null or empty builder counts as valid; with an InfoView the username must also pass
     * isEmailValid.
     */
    private boolean isFormValid(StringBuilder errorMessages) {
        boolean valid;

        if (infoView != null) {
            valid = errorMessages == null || errorMessages.length() <= 0;

            if (valid && mUserNameTV != null) {
                valid = formValidator.isEmailValid(mUserNameTV.getText().toString());
            }
        } else {
            valid = errorMessages == null || errorMessages.length() <= 0;
        }
        return valid;
    }

    private void updateButtonState() {
        // Any edit hides the banner; errors appear again only through displayOrHideError(true).
        displayOrHideError(false);

        StringBuilder errorBuilder = buildErrorMessages(false);

        boolean isValidForm = isFormValid(errorBuilder);

        // Which button is set depends on the setControls overload, so each is null-checked.
        if (submitButton != null) {
            submitButton.setEnabled(isValidForm);
        }
        if (button != null) {
            button.setEnabled(isValidForm);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    protected void displayOrHideError(boolean shouldDisplay) {
        // Always checks both fields, so the banner lists every missing one.
        StringBuilder errorBuilder = buildErrorMessages(true);
        if (shouldDisplay) {
            if (errorBuilder != null && errorBuilder.length() > 0) {
                ErrorMessages.showBannerViewHtmlFormat(getView(), errorBuilder.toString(), true);
            } else {
                ErrorMessages.showBannerViewHtmlFormat(getView(), null, false);
            }
        } else {
            ErrorMessages.showBannerViewHtmlFormat(getView(), null, false);
        }
    }

    protected Credentials getCredentials() {
        // Username is trimmed, password kept as typed; each is null when its field isn't set.
        String username = mUserNameTV != null ? this.mUserNameTV.getText().toString().trim() : null;
        String password = mPasswordTV != null ? this.mPasswordTV.getText().toString() : null;
        return new Credentials(username, password);
    }

    /**
     * Overridable so subclasses can change the message.
     */
    protected String getMissingPasswordError() {
        return getActivity().getString(R.string.please_enter_password);
    }

    protected String getMissingUsernameError() {
        return getActivity().getString(R.string.please_enter_username);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this callback re-validates; the other two TextWatcher methods are empty.
        updateButtonState();
    }

    protected void setControls(
            EditText userNameTV, EditText passWordTV, Button button) {
        mUserNameTV = userNameTV;
        mPasswordTV = passWordTV;
        this.button = button;
        mUserNameTV.addTextChangedListener(this);
        mPasswordTV.addTextChangedListener(this);
        // Sets the initial button state for text already in the fields.
        updateButtonState();
    }

    protected void setControls(
            EditText userNameTV, EditText passWordTV, Button button, InfoView view) {
        mUserNameTV = userNameTV;
        mPasswordTV = passWordTV;
        this.button = button;
        // Only this overload enables the email format check.
        this.infoView = view;
        mUserNameTV.addTextChangedListener(this);
        mPasswordTV.addTextChangedListener(this);
        updateButtonState();
    }

    protected void setControls(
            EditText userNameTV, EditText passWordTV, DisabledClickableButton button) {
        mUserNameTV = userNameTV;
        mPasswordTV = passWordTV;
        // Stored as submitButton, so the plain button field stays as it was.
        submitButton = button;
        mUserNameTV.addTextChangedListener(this);
        mPasswordTV.addTextChangedListener(this);
        updateButtonState();
    }
}
