/*
 * Downloads a JSON document from one URL off the main thread and turns its "body" string into a
 * displayable HTML page. doInBackground opens an instrumented connection and lets the shared
 * request decorator adjust it. It then reads the whole response and hands the parsed object to
 * parseRawHtml, which subclasses may override to pick another field. Unless the HTML already has a
 * <style> tag, addHtmlTags wraps it in a page with the bundled stylesheet, and every failure is
 * logged and yields null.
 */
package com.melriro.telematics.resourcebundle;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.network.NetworkingHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResourceBundleTask extends CoroutineAsync<String, String, String> {
    private static final String TAG = "ResourceBundleTask";

    /**
     * Application context, kept instead of the caller's so a running task does not hold on to an
     * Activity; used for the request decorator and for reading assets and resources.
     */
    private Context appContext;

    public ResourceBundleTask(Context context) {
        appContext = context.getApplicationContext();
    }


    @Override
    public String doInBackground(String... requestUrl) {
        // Exactly one URL is accepted; a null array, no URL or several URLs all give null without
        // any network access.
        if (requestUrl != null && requestUrl.length == 1) {
            String url = requestUrl[0];
            try {
                URL faqUrl = new URL(url);
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(faqUrl.openConnection());
                NetworkingHelper.getRequestDecorator().decorate(connection, appContext);
                String json;
                try (InputStream in = connection.getInputStream()) {
                    json = IOUtils.toString(in);
                }
                JSONObject object = new JSONObject(json);
                String html = parseRawHtml(object);
                // Only the exact lowercase tag without attributes matches, so a body using "<style
                // type=...>" still gets wrapped in a second page.
                if (html.contains("<style>")) {
                    return html; // HTML already carries its own stylesheet
                }
                return addHtmlTags(html);
            } catch (IOException e) {
                Log.e(TAG, String.format("couldn't fetch Terms & Conditions from [%s]", url), e);
                return null;
            } catch (JSONException e) {
                Log.e(TAG, "couldn't parse JSON response", e);
                return null;
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return null;
            }
        }
        return null;
    }

    protected String addHtmlTags(String html) {
        String css = null;
        try {
            try (InputStream in = appContext.getResources().getAssets().open("mobile-app-faq.css")) {
                css = IOUtils.toString(in);
            }
            // getIdentifier returns 0 when the app defines no such string, and then the stylesheet
            // is used as read; otherwise its format placeholder receives the typeface name.
            int customFontId = appContext.getResources().getIdentifier("config_customTypeface", "string", appContext.getPackageName());
            if (customFontId != 0) {
                css = String.format(css, appContext.getString(customFontId));
            }
        } catch (IOException e) {
            Log.e(TAG, "couldn't open stylesheet", e);
        }

        // If the stylesheet could not be read, the body is returned as it came, without a page
        // wrapper.
        if (css != null) {
            html = String.format("<html>\n" +
                            "<head>\n" +
                            "<style type=\"text/css\">\n" +
                            "%s" +
                            "</style></head>\n" +
                            "<body>%s</body></html>",
                    css, html);
        }
        return html;
    }

    protected String parseRawHtml(JSONObject object) throws JSONException {
        return object.getString("body");
    }
}
