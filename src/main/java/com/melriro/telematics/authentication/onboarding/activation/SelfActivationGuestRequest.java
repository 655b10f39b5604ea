package com.melriro.telematics.authentication.onboarding.activation;

import android.content.Context;

import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.data.users.ActivationRequest;
import com.melriro.telematics.utils.NetworkException;

/**
 * {@code SelfActivationGuestRequest} performs the self activation
 * for a guest user through an {@code ActivationRequest}
 */

public class SelfActivationGuestRequest implements SelfActivationRequest {
    private AccountActivationInfo accountInfo;
    private ActivationRequest activationRequest;

    /**
     * The request is built once here, with action 1. The info may be null (the factory's
     * fall-through); activateRequest then fails with a NetworkException.
     */
    public SelfActivationGuestRequest(Context context, AccountActivationInfo activation) {
        ActivationRequest.Builder builder = new ActivationRequest.Builder();
        builder.setAction(1);
        activationRequest = builder.build(context);
        accountInfo = activation;
    }

    @Override
    public void activateRequest(final Context context) throws NetworkException {

        if (accountInfo == null) {
            throw new NetworkException(NetworkException.ErrorCode.OTHER);
        }
        activationRequest.activateAccount(context, accountInfo.getPhoneIdentifier(), accountInfo);
    }
}
