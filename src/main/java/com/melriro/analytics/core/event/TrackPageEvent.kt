/*
 * Describes a page view and flattens it into a context-data map. The map always gets four base
 * entries, plus extra entries that depend on which ExtraData subtype, if any, is set. The
 * companion constants hold the keys and fixed values, and TrackLinkNavigation reuses several of
 * them.
 */
package com.melriro.analytics.core.event

data class TrackPageEvent(
    val pageId: String,
    val extraData: ExtraData? = null,
    val businessEvent: String = BUSINESS_EVENT_VALUE
) : Event {
    /**
     * Sealed, so the when below must cover each subtype and null.
     */
    sealed class ExtraData {
        data class HelpText(val name: String, val value: String, val source: String) : ExtraData()
        data class Attribute(val name: String, val value: String) : ExtraData()
    }

    override fun getContextDataToEvent(): HashMap<String, String> {
        val contextData = HashMap<String, String>()

        contextData[PAGE_ID_KEY] = pageId
        contextData[USER_TYPE_KEY] = USER_TYPE_VALUE
        contextData[PAGE_ATTRIBUTES_KEY] = PAGE_ATTRIBUTES_VALUE
        // businessEvent defaults to "pageview", but callers may override it.
        contextData[BUSINESS_EVENT_KEY] = businessEvent

        when (val data = extraData) {
            is ExtraData.HelpText -> {
                // For example, HelpText("tip", "shown", "faq") gives "helptext: tip::shown", and
                // the source and the page id go under separate keys.
                contextData[HELP_ATR_KEY] = "$HELP_NAME${data.name}::${data.value}"
                contextData[HELP_SOURCE] = data.source
                contextData[HELP_PAGE] = pageId
            }
            is ExtraData.Attribute -> {
                // Writes only the list entry, for example "attribute: color::red"; both subtypes
                // share HELP_ATR_KEY, so only one kind can appear per event.
                contextData[HELP_ATR_KEY] = "$ATTRIBUTES_NAME${data.name}::${data.value}"
            }
            null -> {
                // No extra data
            }
        }

        return contextData
    }

    companion object {
        const val TRACK_PAGE_EVENT_STATE = "screenName"
        const val PAGE_ATTRIBUTES_KEY = "page.attributes.context"
        const val PAGE_ATTRIBUTES_VALUE = "AZDE"
        const val USER_TYPE_KEY = "user.role"
        const val USER_TYPE_VALUE = "customer"
        const val PAGE_ID_KEY = "page.pageInfo.pageID"
        const val BUSINESS_EVENT_KEY = "event.businessevent"
        const val BUSINESS_EVENT_VALUE = "pageview"

        const val HELP_SOURCE = "azde.pagesource.sourceelement"
        const val HELP_PAGE = "azde.pagesource.sourcepageid"
        const val HELP_ATR_KEY = "multipurpose.listvar"
        const val ATTRIBUTES_NAME = "attribute: "
        const val HELP_NAME = "helptext: "
    }


}
