/*
 * Builds analytics events for screen views, multi-step processes and outgoing link taps, and hands
 * each one to the event manager that AnalyticsEventManagerFactory returns for ADOBE_ANALYTICS.
 * isTrackLink decides from a URL's host whether a link counts for tracking. modifyLink asks
 * Identity to add visitor data to a URL and always passes a string back through its callback.
 */
package com.melriro.analytics.core.event

import androidx.fragment.app.Fragment
import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.Identity
import com.melriro.analytics.core.AnalyticsEventManagerFactory
import com.melriro.analytics.core.AnalyticsType
import java.net.URL
import java.util.regex.Pattern
import org.tinylog.Logger

fun String.isTrackLink(): Boolean {
	// A string that URL cannot parse throws here, and the catch turns that into false.
	return try {
		val host = URL(this).host
		// Pattern.matches must match the whole host. For example, supportbd.insurer.example
		// matches both of the first two patterns, so the result is false unless the third pattern
		// matches.
		val allowedDomain = Pattern.matches(".*.insurer.example.*", host)
		val notAllowed = Pattern.matches(".*supportbd.insurer.example.*", host)
		val isAutowelt = Pattern.matches(".*www.insurer-autowelt.example.*", host)

		isAutowelt || (allowedDomain && !notAllowed)
	} catch (e: Exception) {
		Logger.info("isTrackLinkError: ", e)
		false
	}
}

@Suppress("UNUSED")
fun String.modifyLink(event: (String) -> Unit) {
	val listener = object : AdobeCallbackWithError<String> {
		override fun call(value: String?) {
			// If Identity returns null, the unchanged receiver string is passed on instead.
			value?.apply {
				event.invoke(this)
			} ?: event.invoke(this@modifyLink)
		}

		// When the call fails, the original URL is still delivered, so the caller gets exactly one
		// result in either case.
		override fun fail(error: AdobeError?) {
			event.invoke(this@modifyLink)
		}
	}
	Identity.appendVisitorInfoForURL(this, listener)
}

fun Fragment.trackLink(pageId: String, linkId: String, link: String) {
	AnalyticsEventManagerFactory
		.eventManager(AnalyticsType.ADOBE_ANALYTICS)
		.trackEvent(
			TrackLinkNavigation(
				sourceElementId = linkId,
				sourcePageId = pageId,
				url = URL(link)
			)
		)
}


fun trackPage(
	pageId: String,
	extraData: TrackPageEvent.ExtraData? = null,
) {
	AnalyticsEventManagerFactory
		.eventManager(AnalyticsType.ADOBE_ANALYTICS)
		.trackEvent(TrackPageEvent(pageId = pageId, extraData = extraData))
}
fun trackPageProcess(
	pageId: String,
	businessEvent: String,
	processName: String,
	processNumber: Int,
	stepName: String,
	extraData: TrackPageEvent.ExtraData? = null,
) {
	AnalyticsEventManagerFactory
		.eventManager(AnalyticsType.ADOBE_ANALYTICS)
		.trackEvent(
			TrackProcessEvent(
				pageId = pageId,
				businessEvent = businessEvent,
				processName = processName,
				processNumber = processNumber,
				stepName = stepName,
				extraData = extraData,
			)
		)
}
