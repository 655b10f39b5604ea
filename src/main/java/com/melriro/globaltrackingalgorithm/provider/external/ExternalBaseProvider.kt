/*
 * Keeps a started flag that start sets and stop clears, and stores the listener from
 * setProviderListener so subclasses can push payloads through it.
 */
package com.melriro.globaltrackingalgorithm.provider.external

open class ExternalBaseProvider : ExternalProvider {
    override val isStarted : Boolean
        get() = mStarted

    private var mStarted = false

    var externalProviderListener: ExternalProviderListener? = null

    override fun setProviderListener(listener: ExternalProviderListener) {
        this.externalProviderListener = listener
    }

    override fun start() {
        mStarted = true
    }

    override fun stop() {
        mStarted = false
    }
}
