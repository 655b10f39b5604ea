/*
 * Describes a tap on a link to an external URL and renders it in two key styles.
 * getContextDataToEvent builds a dotted-key map that reuses TrackPageEvent's shared keys with the
 * leavesite business event, while getDataToLink uses underscore keys. Each call returns a new
 * HashMap.
 */
package com.melriro.analytics.core.event

import java.net.URL

data class TrackLinkNavigation(
    val sourceElementId: String,
    val sourcePageId: String,
    val url: URL
) : Event {


    override fun getContextDataToEvent(): HashMap<String, String> {
        val map = HashMap<String, String>()

        map[TrackPageEvent.BUSINESS_EVENT_KEY] = LEAVE_SITE
        // The element is encoded as position::type::id; for example, the id "promo" gives
        // "body_bonusdrive-cockpit_newsfeed::Link::promo".
        map[SOURCE_ELEMENT_NAME_DOT] = "$ELEMENT_POSITION_VALUE::$ELEMENT_TYPE_VALUE::$sourceElementId"
        map[SOURCE_PAGE_ID_DOT] = sourcePageId
        map[TrackPageEvent.USER_TYPE_KEY] = TrackPageEvent.USER_TYPE_VALUE
        map[TrackPageEvent.PAGE_ID_KEY] = url.host + url.path
        map[SOURCE_EXTERNAL_DOT] = url.toString()
        map[TrackPageEvent.PAGE_ATTRIBUTES_KEY] = TrackPageEvent.PAGE_ATTRIBUTES_VALUE

        return map
    }

    /**
     * Carries the same source fields as above, but as separate name, type and position entries
     * instead of one joined string.
     */
    fun getDataToLink(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map[SOURCE_ELEMENT_NAME] = sourceElementId
        map[SOURCE_ELEMENT_TYPE] = ELEMENT_TYPE_VALUE
        map[SOURCE_ELEMENT_POSITION] = ELEMENT_POSITION_VALUE
        map[SOURCE_PAGE_ID] = sourcePageId
        return map
    }


    companion object {
        /**
         * Underscore-style keys used by getDataToLink.
         */
        const val SOURCE_PAGE_ID = "azde_pagesource_sourcepageid"
        const val SOURCE_ELEMENT_NAME = "azde_pagesource_sourceelement_name"
        const val SOURCE_ELEMENT_TYPE = "azde_pagesource_sourceelement_type"
        const val ELEMENT_TYPE_VALUE = "Link"
        const val SOURCE_ELEMENT_POSITION = "azde_pagesource_sourceelement_position"
        const val ELEMENT_POSITION_VALUE = "body_bonusdrive-cockpit_newsfeed"
        const val LEAVE_SITE = "leavesite"

        /**
         * Dotted keys used by getContextDataToEvent; the first two equal TrackPageEvent's
         * HELP_PAGE and HELP_SOURCE strings.
         */
        const val SOURCE_PAGE_ID_DOT = "azde.pagesource.sourcepageid"
        const val SOURCE_ELEMENT_NAME_DOT = "azde.pagesource.sourceelement"
        const val SOURCE_EXTERNAL_DOT = "azde.externalLink.url"
    }
}
