/*
 * Runs a ResourceBundleTask that takes the body from the resolvedMessage field of the JSON reply,
 * then passes the final string to its OnHtmlBodyListener after the base onPostExecute has run.
 */
package com.melriro.telematics.authentication.onboarding;

import android.content.Context;

import com.melriro.telematics.resourcebundle.ResourceBundleTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEULATask extends ResourceBundleTask {

    public static final String TAG = GetTermsAndConditionsTask.class.getSimpleName();
    OnHtmlBodyListener listener;

    public GetEULATask(final Context context, final OnHtmlBodyListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected String parseRawHtml(JSONObject jsonObject) throws JSONException {
        // A missing resolvedMessage key makes getString throw JSONException.
        return jsonObject.getString("resolvedMessage");
    }

    @Override
    public void onPostExecute(final String result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onBodyLoaded(result);
        }
    }
}
