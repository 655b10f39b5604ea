/*
 * Turns a downloaded JSON response into displayable HTML. getContent fetches the raw text through
 * the repository, and parseRawHtml picks the HTML field by which configured URL was requested.
 * wrapInStyledHtml then embeds the fragment in a full page with the bundled stylesheet, unless it
 * already has a literal <style> block.
 */
package com.melriro.telematics.dashboard.fnol.domain

import android.content.Context
import com.norsatia.mobile.log.logE
import com.melriro.telematics.dashboard.fnol.data.ITermsAndConditionsRepository
import java.io.IOException
import org.apache.commons.io.IOUtils
import org.json.JSONException
import org.json.JSONObject

class TermsAndConditionsUseCase(
    private val repository: ITermsAndConditionsRepository,
    private val context: Context,
    private val termUrl: String,
    private val privacyUrl: String) {
    /**
     * Loads the CSS asset as UTF-8. When a config_customTypeface string resource exists, the CSS
     * serves as a format string for that typeface name, so any literal percent sign in it must be
     * written %%. A read failure is only logged, and the fragment is returned unwrapped.
     */
    private fun wrapInStyledHtml(parsedHtml: String, context: Context): String {
        var css: String? = null
        try {
            css = context.resources.assets.open("mobile-app-faq.css").use { IOUtils.toString(it, "UTF-8") }
            if (css != null) {
                val typeFaceResId: Int = context.resources.getIdentifier("config_customTypeface", "string", context.packageName)
                if (typeFaceResId != 0) {
                    css = String.format(css, context.getString(typeFaceResId))
                }
            }
        } catch (e: IOException) {
            logE(this, "couldn't open stylesheet $e")
        }

        if (css != null) {
            return String.format("<html>\n<head>\n<style type=\"text/css\">\n%s</style></head>\n<body>%s</body></html>", css, parsedHtml)
        } else {
            return parsedHtml
        }
    }

    @Throws(IOException::class, JSONException::class)
    fun getContent(eulaUrl: String) : String {
        val rawContent = repository.getTCRawContent(eulaUrl)
        val htmlContent = parseRawHtml(rawContent, eulaUrl)
        return if (htmlContent.contains("<style>")) {
            // If there is a <style> block, assume the content already has all of the other elements.
            htmlContent
        } else {
            wrapInStyledHtml(htmlContent, context)
        }
    }

    @Throws(JSONException::class)
    fun parseRawHtml(htmlString: String, eulaUrl: String) : String {
        val parsedString = JSONObject(htmlString)
        // The term URL reads resolvedMessage and the privacy URL reads body; if the two URLs are
        // equal, the term branch wins. Any other URL yields an empty string, yet the text must
        // still parse as JSON. For example, {"body":"<p>Hi</p>"} fetched from privacyUrl gives
        // <p>Hi</p>, which getContent then wraps.
        val htmlMessage = when (eulaUrl) {
            termUrl -> { parsedString.getString("resolvedMessage") }
            privacyUrl -> { parsedString.getString("body") }
            else -> { "" }
        }
        return htmlMessage
    }
    companion object {

    }
}
