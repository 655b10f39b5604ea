/*
 * Loads terms-and-conditions text for display and reports the user's acceptance to the server.
 * getContent starts a background fetch of a JSON response and takes its resolvedMessage field. If
 * that text has no style tag, it is wrapped in an HTML page with a bundled stylesheet, then posted
 * to a LiveData that is created once and returned to the caller. accepted posts loading to a
 * second LiveData, then success or error depending on whether the server answered HTTP 200.
 */
package com.melriro.telematics.eula

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.log.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.melriro.telematics.data.Resource
import com.melriro.telematics.network.NetworkingHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.io.IOUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection.HTTP_OK
import java.net.URL
import java.net.URLConnection

class EulaViewModel : ViewModel() {
    private val logTag = "EulaViewModel"

    private fun createContentLiveData(): MutableLiveData<String> {
        return MutableLiveData()
    }

    /**
     * Created on first access and then reused, so every call to getContent returns the same
     * LiveData instance.
     */
    private val contentLiveData = lazy { createContentLiveData() }
    internal fun getContentLiveData(): MutableLiveData<String> {
        return contentLiveData.value
    }

    private fun fetchTerms(context: Context, url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The connection is instrumented for Firebase performance monitoring and decorated
                // by NetworkingHelper before getInputStream sends the request; the whole body is
                // read into one string.
                val responseBody = ((FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as URLConnection).also {
                    NetworkingHelper.getRequestDecorator()
                        .decorate(it, context)
                }).getInputStream().use { IOUtils.toString(it) }

                var termsString = parseRawHtml(JSONObject(responseBody))

                // wrap in HTML with the local stylesheet unless the response already contains a style tag
                if (!termsString.contains("<style>")) {
                    termsString = addHtmlTags(termsString, context)
                }
                getContentLiveData().postValue(termsString)
            } catch (e: IOException) {
                Log.e(logTag, java.lang.String.format("couldn't fetch Terms & Conditions from [%s]", url), e)
            } catch (e: JSONException) {
                Log.e(logTag, "couldn't parse JSON response", e)
            } catch (e: Exception) {
                Log.e(logTag, "error", e)
            }
        }
    }

    fun rejected() {}

    private fun createAcceptanceLiveData(): MutableLiveData<Resource<String>> {
        return MutableLiveData()
    }

    private val acceptanceLiveData = lazy { createAcceptanceLiveData() }
    private fun getAcceptanceLiveData(): MutableLiveData<Resource<String>> {
        return acceptanceLiveData.value
    }

    fun accepted(context: Context): LiveData<Resource<String>> {
        viewModelScope.launch(Dispatchers.IO) {
            // Both values are posted from the IO thread, and postValue delivers only the latest
            // pending value, so an observer may never see Loading.
            getAcceptanceLiveData().postValue(Resource.Loading(null))

            val statusCode = NetworkingHelper.setTermsAndConditionsAcceptance(context, true)
            if (statusCode == HTTP_OK) {
                getAcceptanceLiveData().postValue(Resource.Success(null))
            } else {
                getAcceptanceLiveData().postValue(Resource.Error("Failed to update the EULA/TC"))
            }
        }

        // Returned at once while the request is still running; the same instance is returned on
        // every call.
        return getAcceptanceLiveData()
    }

    protected fun addHtmlTags(s: String, context: Context): String {
        var styleSheet: String? = null
        try {
            styleSheet = context.resources.assets.open("mobile-app-faq.css").use { IOUtils.toString(it, "UTF-8") }
            if (styleSheet != null) {
                val configCustomTypeface =
                    context.getResources().getIdentifier("config_customTypeface", "string", context.getPackageName())
                if (configCustomTypeface != 0) {
                    val customTypefaceName: String = context.getString(configCustomTypeface)
                    // The stylesheet is used as a format string, so its first %s receives the
                    // custom typeface name. An identifier of 0 means the config_customTypeface
                    // resource does not exist, and the stylesheet is then used unchanged.
                    styleSheet = String.format(styleSheet, customTypefaceName)
                }
            }
        } catch (e: IOException) {
            Log.e(logTag, "couldn't open stylesheet", e)
        }
        // If the stylesheet could not be read, the text is returned with no HTML wrapper at all.
        return if (styleSheet != null) java.lang.String.format(
            """
<html>
<head>
<style type="text/css">
%s</style></head>
<body>%s</body></html>
""".trimIndent(), styleSheet, s
        ) else s
    }

    fun getContent(applicationContext: Context, url: String): LiveData<String> {
        fetchTerms(applicationContext, url)
        return getContentLiveData()
    }

    protected fun parseRawHtml(json: JSONObject): String {
        // getString throws JSONException when the key is missing, which fetchTerms catches and
        // logs.
        return json.getString("resolvedMessage")
    }
}
