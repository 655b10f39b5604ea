/*
 * Opens HttpURLConnections to the telematics server, wrapped by Firebase Performance so their
 * timing is recorded. Each connection then goes to NetworkingHelper, which sends the DELETE or
 * POST request.
 */
package com.melriro.telematics.network

import android.content.Context
import android.util.Pair

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class NetworkClient(private val context: Context) {

    @Throws(IOException::class)
    fun deleteRequest(url: String): HttpURLConnection {
        // url is appended directly to the server base, so callers pass a relative path.
        val con = FirebasePerfUrlConnection.instrument(
            URL(NetworkingHelper.getTelematicsIpaidServer(context) + url).openConnection()
        ) as HttpURLConnection
        return NetworkingHelper.deleteRequest(con, context)
    }

    @Throws(IOException::class)
    fun postRequest(data: Array<Pair<String, String>>, url: String): HttpURLConnection {
        val con =
            FirebasePerfUrlConnection.instrument(
                URL(NetworkingHelper.getTelematicsIpaidServer(context) + url).openConnection()
            ) as HttpURLConnection
        return NetworkingHelper.postRequest(con, data, context)
    }

}
