/*
 * Reads and writes the current user's remote settings: loadSettings GETs them as a Settings object
 * and setSettingValue POSTs a single key and value, each request kept in the inherited
 * mRequestList.
 */
package com.melriro.telematics.preferences.provider;

import android.content.Context;

import com.android.volley.Request;
import com.norsatia.mobile.log.Log;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.base.provider.BaseProvider;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.preferences.model.Settings;
import com.melriro.telematics.preferences.request.GetRemoteSettingsRequest;
import com.melriro.telematics.preferences.request.PostRemoteSettingsRequest;

public class RemoteSettingsProvider extends BaseProvider {
    private static final String LOG_TAG = "RemoteSettingsProvider";

    public RemoteSettingsProvider(Context context) {
        super(context);
    }

    /**
     * Without a session user id no request is made; the listener gets onError with code 400 at
     * once, on the calling thread, instead of a network result.
     */
    public void loadSettings(AbstractRequest.OnLoadFinishListener<Settings> listener) {
        String userId = Session.getUserId(mContext);
        if (null == userId) {
            Log.e(LOG_TAG, "Unable to download settings, userId is null");
            listener.onError(400, null, "userId is null");
            return;
        }
        GetRemoteSettingsRequest request = new GetRemoteSettingsRequest(mContext);
        request.load(Request.Method.GET, request.getUrl(userId), listener);
        mRequestList.add(request);
    }

    /**
     * The key and value travel in the URL query, and the user id is read from Session when
     * PostRemoteSettingsRequest builds that URL. The listener receives no parsed body.
     */
    public void setSettingValue(String settingKey, String value, AbstractRequest.OnLoadFinishListener<Void> listener) {
        PostRemoteSettingsRequest request = new PostRemoteSettingsRequest(mContext);
        request.load(Request.Method.POST, request.getUrl(settingKey, value), listener, false);
        mRequestList.add(request);
    }
}
