package com.melriro.telematics.authentication.onboarding.activation;

import android.content.Context;

import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.utils.NetworkException;

/**
 * {@code Activation} handles the API calls that the onboarding flow requires:
 * verifying the activation info, activating the account, accepting the terms
 * and conditions and resending the activation info.
 */
public interface Activation {
    /**
     * Verifies the activation info
     *
     * @param context     The {@code Context}
     * @param activation  The {@code AccountActivationInfo} model object
     */
    String verifyAccountActivationInfo(Context context, AccountActivationInfo activation,
            boolean passthrough) throws NetworkException;

    /**
     * Activates an account
     *
     * @param context            The {@code Context}
     * @param displayName        The name that should be assigned
     * @param accountActivationInfo The {@code AccountActivationInfo} model object
     */
    int activateAccount(Context context, String displayName,
            AccountActivationInfo accountActivationInfo) throws NetworkException;

    /**
     * Accepts the terms and conditions
     *
     * @param context           The {@code Context}
     * @param accountActivationInfo The {@code AccountActivationInfo} model object
     */
    int acceptTermsAndConditions(Context context, AccountActivationInfo accountActivationInfo,
            boolean terms, boolean isActivating) throws NetworkException;

    /**
     * Resends the account activation info
     *
     * @param context           The {@code Context}
     * @param accountActivationInfo The {@code AccountActivationInfo} model object
     */
    int resendAccountActivationInfo(Context context, AccountActivationInfo accountActivationInfo,
            boolean activate) throws NetworkException;
}
