/*
 * Adds an App-Version header, built from the package's versionName, to URLConnection and Volley
 * requests. Each instance caches the version after the first successful lookup, so separate
 * instances look it up separately.
 */
package com.melriro.telematics.network.requestdecorators

import android.content.Context
import com.android.volley.Request
import com.melriro.utility.android.ImsAppUtils
import java.net.URLConnection

class VersionRequestDecorator : RequestDecorator {
    private var cachedVersion: String? = null

    override fun decorate(connection: URLConnection, context: Context) {
        loadVersion(context)?.let {
            connection.setRequestProperty("App-Version", it)
        }
    }

    override fun decorate(
        request: Request<*>,
        additionalHeaders: MutableMap<String, String>,
        context: Context
    ) {
        loadVersion(context)?.let {
            additionalHeaders.put("App-Version", it)
        }
    }

    /**
     * A null versionName leaves the cache empty, so the package lookup is repeated on each call,
     * and the header is omitted each time.
     */
    private fun loadVersion(context: Context): String? {
        if (cachedVersion == null) {
            val packageInfo = ImsAppUtils.getPackageInfo(context)
            cachedVersion = packageInfo?.versionName
        }
        return cachedVersion
    }

    companion object {
    }
}
