/*
 * Marks every request with fixed X-Requested-With and Platform headers, writing the same two
 * values whether it decorates a URLConnection or a Volley header map.
 */
package com.melriro.telematics.network.requestdecorators;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;

import java.net.URLConnection;
import java.util.Map;

public class XRequestedWithRequestDecorator implements RequestDecorator {
    @Override
    public void decorate(@NonNull URLConnection connection, @NonNull Context context) {
        connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
        connection.setRequestProperty("Platform", "Android");
    }

    @Override
    public void decorate(@NonNull Request<?> request, @NonNull Map<String, String> headers, @NonNull Context context) {
        // put replaces any values already in the map under these two keys.
        headers.put("X-Requested-With", "XMLHttpRequest");
        headers.put("Platform", "Android");
    }
}
