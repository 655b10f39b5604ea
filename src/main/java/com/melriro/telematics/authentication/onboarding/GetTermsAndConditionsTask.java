/*
 * Runs a ResourceBundleTask with the inherited parsing and, after the base onPostExecute runs,
 * hands the resulting string to the OnHtmlBodyListener when one was given.
 */
package com.melriro.telematics.authentication.onboarding;

import android.content.Context;

import com.melriro.telematics.resourcebundle.ResourceBundleTask;

public class GetTermsAndConditionsTask extends ResourceBundleTask {

    public static final String TAG = "GetTermsAndConditionsTask";
    OnHtmlBodyListener listener;

    public GetTermsAndConditionsTask(final Context context, final OnHtmlBodyListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onPostExecute(final String result) {
        super.onPostExecute(result);
        // A null listener is skipped, so the loaded result is then not delivered anywhere.
        if (listener != null) {
            listener.onBodyLoaded(result);
        }
    }

}
