/*
 * The device's WebView for the start command (test code, not part of the app). Robolectric's WebView keeps what
 * the app loads but loads nothing and calls no client. Here a page loads as on a device, without a layout engine:
 * an http(s) URL is fetched (on a worker thread), an asset (file:///android_asset/...) is read, data the app hands
 * over (loadDataWithBaseURL) is taken as it is; then the app's WebViewClient hears onPageStarted and onPageFinished
 * (onReceivedError first when the page could not be fetched), and the page's text, the HTML without its tags, is
 * kept for `print` and drawn. The page is laid out as text (no scripts run, no step scrolls it).
 */
package com.melriro.telematics.start

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

@Implements(WebView::class)
class HostWebView : ShadowWebView() {

    /** The page shown, as text with its paragraphs and styles; empty before the first page finished. */
    private var page: CharSequence = ""
    private var loads = 0

    /** The text of the page shown, white space as single spaces. */
    val pageText get() = page.toString().replace('\uFFFC', ' ').replace(Regex("\\s+"), " ").trim()

    @Implementation
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>?) {
        super.loadUrl(url, additionalHttpHeaders)
        val load = ++loads
        val main = Handler(Looper.getMainLooper())
        when {
            url.startsWith("http://") || url.startsWith("https://") -> Thread({
                val html = try {
                    Result.success(fetch(url, additionalHttpHeaders.orEmpty()))
                } catch (e: IOException) {
                    Result.failure(e)
                }
                main.post { finish(load, url, html) }
            }, "web-view").start()
            url.startsWith(ASSETS) -> main.post {
                finish(load, url, runCatching { realView.context.assets.open(url.removePrefix(ASSETS)).bufferedReader().readText() })
            }
            else -> main.post { finish(load, url, Result.success("")) }
        }
    }

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        val load = ++loads
        Handler(Looper.getMainLooper()).post { finish(load, baseUrl ?: "about:blank", Result.success(data.orEmpty())) }
    }

    /** The page is shown and the client told, unless a later load has taken its place. */
    private fun finish(load: Int, url: String, html: Result<String>) {
        if (load != loads) return
        val view = realView as WebView
        val client = webViewClient
        client?.onPageStarted(view, url, null)
        html.exceptionOrNull()?.let {
            @Suppress("DEPRECATION")
            client?.onReceivedError(view, WebViewClient.ERROR_CONNECT, it.toString(), url)
        }
        page = text(html.getOrDefault(""))
        view.requestLayout()
        view.invalidate()
        webChromeClient?.onProgressChanged(view, 100)
        client?.onPageFinished(view, url)
    }

    /** Measured as a browser lays the page out: as wide as allowed, as tall as its text (or as allowed). */
    @Implementation
    protected fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.getDefaultSize(0, widthMeasureSpec)
        val height = View.resolveSize(layout(width).height + 2 * margin(), heightMeasureSpec)
        reflector(ViewParts::class.java, realView).setMeasuredDimension(width, height)
    }

    /** Laid out as any view (the real WebView leaves it to its rendering engine). */
    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean =
        reflector(ViewParts::class.java, realView).setFrame(left, top, right, bottom)

    /** As a browser's: the page's height, at least the view's. */
    @Implementation
    protected fun computeVerticalScrollRange(): Int = maxOf(layout(realView.width).height + 2 * margin(), realView.height)

    /** Draws the page's text, as a plain reader would (the host has no layout engine). */
    @Implementation
    protected fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        canvas.translate(margin().toFloat(), margin().toFloat())
        layout(realView.width).draw(canvas)
        canvas.restore()
    }

    private fun margin() = (8 * realView.resources.displayMetrics.density).toInt()

    private fun layout(width: Int): StaticLayout {
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 14 * realView.resources.displayMetrics.scaledDensity }
        return StaticLayout.Builder.obtain(page, 0, page.length, paint, maxOf(width - 2 * margin(), 1)).build()
    }

    @ForType(View::class)
    interface ViewParts {
        fun setMeasuredDimension(measuredWidth: Int, measuredHeight: Int)

        @Direct
        fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean
    }

    private fun fetch(url: String, headers: Map<String, String>): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 5_000
        connection.readTimeout = 10_000
        headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        try {
            val body = if (connection.responseCode >= 400) connection.errorStream else connection.inputStream
            return body?.bufferedReader()?.use { it.readText() } ?: ""
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val ASSETS = "file:///android_asset/"

        /** The text a page shows: its HTML without head, scripts, styles and tags (paragraphs and styles kept). */
        fun text(html: String): CharSequence {
            val body = html.replace(Regex("(?is)<(head|script|style)\\b.*?</\\1\\s*>"), " ")
            return Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT).trim()
        }

        /** The text of the page a WebView shows, when the host's WebView is in place. */
        fun pageTextOf(view: WebView): String? = (Shadow.extract<Any>(view) as? HostWebView)?.pageText
    }
}
