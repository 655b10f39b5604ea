/*
 * A trackable event that supplies its data as string key-value pairs.
 */
package com.melriro.analytics.core.event

interface Event {
    fun getContextDataToEvent(): HashMap<String, String>
}
