/*
 * Contract for adding headers to a request, with one variant for a raw URLConnection and one for a
 * Volley request whose header map is filled in place.
 */
package com.melriro.telematics.network.requestdecorators;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;

import java.net.URLConnection;
import java.util.Map;

public interface RequestDecorator {
    void decorate(@NonNull URLConnection connection, @NonNull Context context);

    void decorate(@NonNull Request<?> request, @NonNull Map<String, String> headers, @NonNull Context context);
}
