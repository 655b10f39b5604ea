/*
 * Runs a SelfActivationRequest as a background task and tells the listener when it starts and how
 * it ended. A NetworkException thrown by the request becomes the task's result instead of
 * propagating, so the listener gets null on success and the exception on failure.
 */
package com.melriro.telematics.authentication.onboarding.activation;

import android.content.Context;

import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.authentication.RequestActivationCodeTask;
import com.melriro.telematics.authentication.onboarding.OnBoardingListener;
import com.melriro.telematics.utils.NetworkException;

/**
 * SelfActivationTask runs a {@link SelfActivationRequest} in the background
 * and notifies the listener when the activation starts and finishes
 */

public class SelfActivationTask extends CoroutineAsync<Void, Void, NetworkException> {
    private SelfActivationRequest request;
    private Context context;
    private static String TAG = RequestActivationCodeTask.class.getSimpleName();

    private OnBoardingListener listener;

    public SelfActivationTask(SelfActivationRequest request, Context context, OnBoardingListener listener) {
        this.listener = listener;
        this.request = request;
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onAccountActivationStarted();
        }
    }

    @Override
    public NetworkException doInBackground(Void... params) {
        // Only NetworkException is caught; returning it hands it to onPostExecute as the result.
        try {
            request.activateRequest(context);
        } catch (NetworkException e) {
            return e;
        }

        return null;
    }

    @Override
    public void onPostExecute(NetworkException result) {
        // The listener is optional; without one the result is dropped.
        if (listener != null) {
            listener.onAccountActivationFinished(result);
        }
    }
}
