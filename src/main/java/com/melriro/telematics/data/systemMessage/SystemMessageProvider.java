/*
 * Starts the system-message background request and records it in the request list inherited from
 * BaseProvider.
 */
package com.melriro.telematics.data.systemMessage;

import android.content.Context;

import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.base.provider.BaseProvider;

public class SystemMessageProvider extends BaseProvider {

    public SystemMessageProvider(Context context) {
        super(context);
    }

    public void getSystemMessage(AbstractRequest.OnLoadFinishListener<SystemMessageItem> listener) {
        SystemMessageBackgroundRequest request = new SystemMessageBackgroundRequest(mContext);
        request.load(0, request.getUrl(), listener);
        // The request is added after load has been called. The parsed item reaches the caller
        // through the listener.
        mRequestList.add(request);
    }
}
