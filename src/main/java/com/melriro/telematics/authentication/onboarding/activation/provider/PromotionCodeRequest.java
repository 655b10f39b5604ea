package com.melriro.telematics.authentication.onboarding.activation.provider;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.melriro.telematics.authentication.onboarding.activation.model.PromotionCode;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.network.NetworkResponseRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Network component which sends an activation code to the activation API.
 * The API returns a codeType field in the json response
 */

public class PromotionCodeRequest extends AbstractRequest<PromotionCode> {
    private final String code;

    public PromotionCodeRequest(Context context, String code) {
        super(context);
        this.code = code;
    }

    protected String getUrl() {
        // replace removes every "/v2", so the endpoint is built on the unversioned base. E.g.
        // ".../api/v2" becomes ".../api".
        String mainUrlWithoutVersion = getBaseUrl().toString().replace("/v2", "");
        // the code is user input, so it is encoded before being put in the query
        String encodedCode = code;
        // A null code is left as is and ends up as the text "null" in the query.
        try {
            if (code != null) {
                // E.g. "AB C&1" encodes to "AB+C%261".
                encodedCode = URLEncoder.encode(code, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            encodedCode = code;
        }
        return mainUrlWithoutVersion + "/external/promotionCode?code=" + encodedCode;
    }

    @Override
    protected PromotionCode processResponse(NetworkResponse response) {
        // A body that is not JSON, or that lacks codeType, yields TYPE_INVALID.
        return new PromotionCode(NetworkResponseRequest.parseToString(response));
    }
}
