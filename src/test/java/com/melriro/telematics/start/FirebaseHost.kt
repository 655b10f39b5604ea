/*
 * The Firebase services for the start command (test code, not part of the app). The app's Firebase libraries
 * (Installations, Remote Config) call Google's servers at fixed https addresses, which this machine does not
 * reach; as a setting would, the shadows below point those addresses at the stand-in servers
 * (HostApplication.backendUrl): the same path under a folder named after the host (stubs/server/stubserver/Firebase.java).
 * All else the libraries do (installation, fetch, activate, the real-time stream and its listeners) runs as it is.
 * The steps `remote-config` and `firestore` play the Firebase console: they publish values and write documents.
 */
package com.melriro.telematics.start

import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.installations.remote.FirebaseInstallationServiceClient
import com.google.firebase.remoteconfig.internal.ConfigFetchHttpClient
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.Date

object FirebaseHost {

    /** The address on the stand-in servers for a Google address: https://host/path -> {backendUrl}/host/path. */
    fun standIn(url: String): String {
        val base = HostApplication.backendUrl ?: return url
        val uri = URI(url)
        return "$base/${uri.host}${uri.rawPath}"
    }

    /** As the console publishes: the current template with these values set, as its next version. */
    fun publishRemoteConfig(values: Map<String, String>) {
        val url = URL(standIn("https://firebaseremoteconfig.googleapis.com/v1/projects/${FirebaseApp.getInstance().options.projectId}/remoteConfig"))
        val template = JSONObject(url.readText())
        val parameters = template.getJSONObject("parameters")
        values.forEach { (name, value) -> parameters.put(name, JSONObject().put("defaultValue", JSONObject().put("value", value))) }
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.outputStream.use { it.write(template.toString().toByteArray()) }
        val status = connection.responseCode
        connection.disconnect()
        if (status != 200) throw Steps.StepFailed("the template was not published: HTTP $status")
    }

    /**
     * As the backend writes a document ("collection/document"): the JSON's fields merged into it, for the app's
     * next read. {"$timestamp": "2025-06-01T08:00:00Z"} stands for a timestamp.
     */
    fun writeFirestore(path: String, json: String) {
        if ('/' !in path) throw Steps.StepFailed("which collection/document?")
        val fields = try {
            @Suppress("UNCHECKED_CAST")
            value(JSONObject(json)) as Map<String, Any?>
        } catch (e: JSONException) {
            throw Steps.StepFailed("no JSON object: ${e.message}")
        } catch (e: DateTimeParseException) {
            throw Steps.StepFailed("no time: ${e.parsedString}")
        }
        FirebaseFirestore.getInstance().collection(path.substringBeforeLast('/')).document(path.substringAfterLast('/'))
            .set(fields, SetOptions.merge())
    }

    private fun value(json: Any?): Any? = when (json) {
        JSONObject.NULL -> null
        is JSONObject -> if (json.length() == 1 && json.has("\$timestamp")) {
            Timestamp(Date.from(Instant.parse(json.getString("\$timestamp"))))
        } else {
            json.keys().asSequence().associateWith { value(json.get(it)) }
        }
        is JSONArray -> (0 until json.length()).map { value(json.get(it)) }
        else -> json
    }
}

/** Firebase Installations registers the installation and gets its auth tokens from the stand-in. */
@Implements(FirebaseInstallationServiceClient::class)
class ShadowFirebaseInstallationServiceClient {
    @RealObject
    lateinit var client: FirebaseInstallationServiceClient

    @Implementation
    protected fun getFullyQualifiedRequestUri(requestPath: String): URL =
        URL(FirebaseHost.standIn(reflector(Original::class.java, client).getFullyQualifiedRequestUri(requestPath).toString()))

    @ForType(FirebaseInstallationServiceClient::class)
    interface Original {
        @Direct
        fun getFullyQualifiedRequestUri(requestPath: String): URL
    }
}

/** Remote Config fetches from the stand-in. */
@Implements(ConfigFetchHttpClient::class)
class ShadowConfigFetchHttpClient {
    @RealObject
    lateinit var client: ConfigFetchHttpClient

    @Implementation
    protected fun getFetchUrl(projectNumber: String, namespace: String): String =
        FirebaseHost.standIn(reflector(Original::class.java, client).getFetchUrl(projectNumber, namespace))

    @ForType(ConfigFetchHttpClient::class)
    interface Original {
        @Direct
        fun getFetchUrl(projectNumber: String, namespace: String): String
    }
}

/** Remote Config's real-time stream comes from the stand-in. */
@Implements(ConfigRealtimeHttpClient::class)
class ShadowConfigRealtimeHttpClient {
    @RealObject
    lateinit var client: ConfigRealtimeHttpClient

    @Implementation
    protected fun getRealtimeURL(namespace: String): String =
        FirebaseHost.standIn(reflector(Original::class.java, client).getRealtimeURL(namespace))

    /** Android's HttpURLConnection takes a POST's body as it is; the JVM's only after setDoOutput(true). */
    @Implementation
    fun setRequestParams(connection: HttpURLConnection, installationId: String, token: String) {
        connection.doOutput = true
        reflector(Original::class.java, client).setRequestParams(connection, installationId, token)
    }

    @ForType(ConfigRealtimeHttpClient::class)
    interface Original {
        @Direct
        fun getRealtimeURL(namespace: String): String

        @Direct
        fun setRequestParams(connection: HttpURLConnection, installationId: String, token: String)
    }
}
