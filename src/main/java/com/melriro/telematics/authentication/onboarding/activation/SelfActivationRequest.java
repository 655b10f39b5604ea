package com.melriro.telematics.authentication.onboarding.activation;

import android.content.Context;

import com.melriro.telematics.utils.NetworkException;

/**
 * Interface used for all the self activation requests
 */
public interface SelfActivationRequest {

    /**
     * SelfActivationTask runs this in the background; failures must surface as NetworkException.
     */
    void activateRequest(Context context) throws NetworkException;
}
