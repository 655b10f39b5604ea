package com.melriro.telematics.data.trial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's subscriptions, read from the JSON array of GET users/{u}/subscriptions. Each entry
 * has a "type" (TRIAL for a trial) and an "endDate" in epoch milliseconds, null when open-ended.
 */
public class SubscriptionData {
    private static final String TYPE_TRIAL = "TRIAL";

    private boolean trial;
    private long trialEndTime;

    public SubscriptionData(String json) throws JSONException {
        JSONArray subscriptions = new JSONArray(json);
        for (int i = 0; i < subscriptions.length(); i++) {
            JSONObject subscription = subscriptions.getJSONObject(i);
            if (TYPE_TRIAL.equalsIgnoreCase(subscription.optString("type"))) {
                trial = true;
                trialEndTime = subscription.isNull("endDate") ? 0L : subscription.getLong("endDate");
                break;
            }
        }
    }

    public boolean userIsTrial() {
        return trial;
    }

    /**
     * End of the trial in epoch milliseconds; 0 when there is no trial or it has no end date.
     */
    public long getTrialEndTime() {
        return trialEndTime;
    }
}
