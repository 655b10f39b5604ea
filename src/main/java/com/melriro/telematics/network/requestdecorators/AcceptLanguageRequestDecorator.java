/*
 * Sets the Accept-Language header on both kinds of outgoing request from the device's configured
 * locale list, so the server can pick the response language.
 */
package com.melriro.telematics.network.requestdecorators;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;

import com.android.volley.Request;

import java.net.URLConnection;
import java.util.Map;

public class AcceptLanguageRequestDecorator implements RequestDecorator {

    @Override
    public void decorate(@NonNull URLConnection connection, @NonNull Context context) {
        // This must run before the connection is opened, because a connected URLConnection rejects
        // new request properties.
        connection.setRequestProperty("Accept-Language", this.getAcceptLanguageHeader(context));
    }

    @Override
    public void decorate(@NonNull Request<?> request, @NonNull Map<String, String> headers, @NonNull Context context) {
        headers.put("Accept-Language", this.getAcceptLanguageHeader(context));
    }

    /**
     * Joins the configuration's locales into comma-separated language tags in preference order,
     * with no quality weights. For example, UK English then French gives "en-GB,fr-FR".
     */
    public String getAcceptLanguageHeader(@NonNull Context context) {
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).toLanguageTags();
    }
}
