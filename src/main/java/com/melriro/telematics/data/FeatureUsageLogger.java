/*
 * Sends a feature usage entry through the BaseProvider request machinery, one request per call.
 */
package com.melriro.telematics.data;

import android.content.Context;

import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.base.provider.BaseProvider;

/**
 * Provider class to log feature usage
 */
public class FeatureUsageLogger extends BaseProvider
{
    
    public FeatureUsageLogger(Context context) {
        super(context);
    }
    
    /**
     * Send and log the provided feature usage
     */
    public void LogFeatureUsage(String featureName, final AbstractRequest.OnLoadFinishListener<String> callback)
    {
        // The URL is built from the feature name, and the started request is kept in the inherited
        // mRequestList.
        LogFeatureUsageRequest request = new LogFeatureUsageRequest(mContext);
        String url = request.getUrl(featureName);
        request.load(1, url, callback, false);
        mRequestList.add(request);
    }
}
