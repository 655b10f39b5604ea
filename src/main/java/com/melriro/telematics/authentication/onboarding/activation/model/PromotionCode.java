package com.melriro.telematics.authentication.onboarding.activation.model;

import com.norsatia.mobile.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simply put, {@code PromotionCode} is just an object representing the needed json response
 * for an activation or promotion code check request
 * (searching for attribute {@code codeType})
 */

public class PromotionCode {
    public final static int TYPE_ACTIVATION = 1;
    public final static int TYPE_INVALID = -1;
    public final static int TYPE_PROMOTION = 0;

    public int type;

    public PromotionCode(int type) {
        this.type = type;
    }

    /**
     * Starts as invalid, so a missing codeType field or unparsable JSON leaves TYPE_INVALID.
     * Matching ignores case: "Promotion_Code" gives TYPE_PROMOTION.
     */
    public PromotionCode(String response) {
        this.type = TYPE_INVALID;
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("codeType")) {
                String codeType = json.getString("codeType");
                if ("activation_code".equalsIgnoreCase(codeType)) {
                    type = TYPE_ACTIVATION;
                } else if ("promotion_code".equalsIgnoreCase(codeType)) {
                    type = TYPE_PROMOTION;
                } else {
                    type = TYPE_INVALID;
                }
            }
        } catch (JSONException e) {
            Log.e("activation", "Unable to parse the activation code response, falling back to INVALID TYPE");
        }
    }
}
