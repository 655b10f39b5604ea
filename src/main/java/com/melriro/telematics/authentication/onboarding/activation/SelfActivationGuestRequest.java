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
     * The request is built once here, with action 1. The info must be non-null by the time
     * activateRequest runs, because its phone identifier is read there.
     */
    public SelfActivationGuestRequest(Context context, AccountActivationInfo activation) {
        ActivationRequest.Builder builder = new ActivationRequest.Builder();
        builder.setAction(1);
        activationRequest = builder.build(context);
        accountInfo = activation;
    }

    @Override
    public void activateRequest(final Context context) throws NetworkException {

        activationRequest.activateAccount(context, accountInfo.getPhoneIdentifier(), accountInfo);
    }
}
