/*
 * Contract for a source that can be started and reports payloads to a listener.
 */
package com.melriro.globaltrackingalgorithm.provider.external

interface ExternalProvider {
    val isStarted: Boolean
    fun start()
    fun stop()
    fun setProviderListener(listener: ExternalProviderListener)
}
