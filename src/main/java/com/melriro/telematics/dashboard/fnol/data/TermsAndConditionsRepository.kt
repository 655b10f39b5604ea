/*
 * Downloads a URL's whole body as one string. The connection is wrapped with Firebase Performance
 * monitoring, and the app's request decorator is applied before the read opens it. Connection or
 * read failures propagate as IOException.
 */
package com.melriro.telematics.dashboard.fnol.data

import android.content.Context
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.melriro.telematics.network.NetworkingHelper
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import java.nio.charset.Charset
import org.apache.commons.io.IOUtils

class TermsAndConditionsRepository(private val context: Context) : ITermsAndConditionsRepository {
    @Throws(IOException::class)
    override fun getTCRawContent(eulaUrl: String): String {
        val urlConnection = FirebasePerfUrlConnection.instrument(URL(eulaUrl).openConnection()) as URLConnection
        // This must run before getInputStream, because a URLConnection rejects request changes
        // once it has connected.
        NetworkingHelper.getRequestDecorator().decorate(urlConnection, context)
        // The body is decoded with the device's default charset, and use closes the stream even
        // when reading throws.
        return urlConnection.getInputStream().use { IOUtils.toString(it, Charset.defaultCharset()) }
    }
}
