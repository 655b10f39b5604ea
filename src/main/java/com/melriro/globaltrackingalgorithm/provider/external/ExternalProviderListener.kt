/*
 * Callback that receives each raw string payload from an external provider.
 */
package com.melriro.globaltrackingalgorithm.provider.external

interface ExternalProviderListener {
    fun onDataUpdated(payload: String)
}
