package com.melriro.telematics.authentication.onboarding.activation;

import android.content.Context;

import com.melriro.telematics.authentication.onboarding.OnBoardingListener;
import com.melriro.telematics.authentication.onboarding.activation.model.PromotionCode;
import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.data.users.RequestActivationRequest;

/**
 * Factory which creates the task needed to perform the self activation
 */
public class SelfActivationTaskFactory {
    /**
     * Provides a task which performs the activation request
     * based on the {@code AccountActivationInfo}
     */
    public SelfActivationTask getTask(AccountActivationInfo code, Context context, OnBoardingListener listener) {
        SelfActivationRequest request;

        // Only a promotion-type code takes the activation-request path. A null code, or any other
        // type including activation and invalid, falls through to the guest request.
        if (code != null && code.getPromotionCodeType().type == PromotionCode.TYPE_PROMOTION) {
            // get a task for a promotion code
            RequestActivationRequest.Builder builder = new RequestActivationRequest.Builder();
            request = builder.setAccountActivationInfo(code).build(context);

            return new SelfActivationTask(request, context, listener);
        } else {
            request = new SelfActivationGuestRequest(context, code);
            return new SelfActivationTask(request, context, listener);
        }
    }
}
