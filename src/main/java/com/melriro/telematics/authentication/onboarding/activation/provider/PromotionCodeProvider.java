/*
 * Looks up whether a code is a promotion or activation code. Each call builds a
 * PromotionCodeRequest, starts it as a GET to the request's own URL with the caller's listener,
 * and then records it in the inherited request list.
 */
package com.melriro.telematics.authentication.onboarding.activation.provider;

import android.content.Context;

import com.android.volley.Request;
import com.melriro.telematics.authentication.onboarding.activation.model.PromotionCode;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.base.provider.BaseProvider;

import java.util.List;

/**
 * Provider used to return the type of promotion or activation code based
 * on the provided server response.
 */
public class PromotionCodeProvider extends BaseProvider {
    public PromotionCodeProvider(Context context) {
        super(context);
    }

    public void getCodeType(String code, AbstractRequest.OnLoadFinishListener<PromotionCode> listener) {
        PromotionCodeRequest request = new PromotionCodeRequest(mContext, code);
        request.load(Request.Method.GET, request.getUrl(), listener);
        mRequestList.add(request);
    }

    /**
     * Together with setRequestList, lets subclasses read or replace the inherited request list.
     */
    protected List<AbstractRequest> getRequestList() {
        return mRequestList;
    }

    protected void setRequestList(List<AbstractRequest> requestList) {
        mRequestList = requestList;
    }
}
