/*
 * Turns an ExternalProvider into a BaseProvider. The wrapper registers itself as the provider's
 * listener. Each string payload is wrapped in a StringRecord tagged EXTERNAL, stamped with the
 * TimeKeeper clock and forwarded to mListener.
 */
package com.melriro.globaltrackingalgorithm.provider.external

import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper
import com.melriro.globaltrackingalgorithm.datarecord.StringRecord
import com.melriro.globaltrackingalgorithm.provider.BaseProvider
import com.melriro.globaltrackingalgorithm.provider.Recordable

class ExternalProviderWrapper(
    val externalProvider: ExternalProvider
) : BaseProvider(), ExternalProviderListener {
    init {
        externalProvider.setProviderListener(this)
    }

    override fun onDataUpdated(payload: String) {
        // A payload that arrives while mListener is null is dropped.
        mListener?.dataUpdated(
            StringRecord(Recordable.EXTERNAL, payload, TimeKeeper.getTimeTracker().currentTimeMillis())
        )
    }

    override fun start() {
        super.start()
        externalProvider.start()
    }

    override fun stop() {
        super.stop()
        externalProvider.stop()
    }
}
