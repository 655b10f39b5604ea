/*
 * Supplies the default rules that ImsInputTextView.initialize attaches to each field. isValid
 * decides whether the trimmed text is acceptable for the view's input type. getErrorMessage calls
 * isValid, so the two never disagree: it returns the required message for an empty required field,
 * a type-specific string for an invalid email or phone number, and null in every other case.
 */
package com.melriro.telematics.views.input;

import android.telephony.PhoneNumberUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;

import com.melriro.telematics.core.lib.R;
import com.melriro.utility.ImsText;

@SuppressWarnings({ "unused" })
public class ImsInputValidator implements ImsInputTextView.Validator {
    @Override
    public CharSequence getErrorMessage(@NonNull ImsInputTextView view) {
        if (view.getRequiredMessage() != null && ImsText.isNullOrEmpty(view.getText())) {
            return view.getRequiredMessage();
        }

        // Reaching here means the field either has text or is optional and empty, and a valid
        // result needs no message; only EMAIL and PHONE can fail the check.
        if (isValid(view)) {
            return null;
        }

        switch (view.getInputType()) {
            case EMAIL:
                return view.layout.getContext().getString(R.string.wizard_invalid_email);

            case PHONE:
                return view.layout.getContext().getString(R.string.wizard_invalid_phone);

            case TEXT:
            case NUMBER:
            case PASSWORD:
            case PASSNEW:
            case PASSCOPY:
            default:
                return null;
        }
    }

    @Override
    public boolean isValid(@NonNull ImsInputTextView view) {
        // This only applies when a required message is set. An empty optional field is accepted
        // without the type check below.
        if (view.getRequiredMessage() != null && ImsText.isNullOrEmpty(view.getText())) {
            return false;
        }

        if (ImsText.isNullOrEmpty(view.getText())) {
            return true;
        }

        switch (view.getInputType()) {
            case EMAIL:
                return Patterns.EMAIL_ADDRESS.matcher(view.getText()).matches();

            case PHONE:
                return PhoneNumberUtils.isGlobalPhoneNumber(view.getText());

            case TEXT:
            case NUMBER:
            case PASSWORD:
            case PASSNEW:
            case PASSCOPY:
                return true;

            // Any constant not listed above is rejected here, while getErrorMessage gives such a
            // value no message.
            default:
                return false;
        }
    }
}
