/*
 * Produces NetworkMonitor on each invoke by querying the Koin scope of the held ComponentCallbacks
 * with the stored qualifier and parameter definition, deferring the lookup until called.
 */
package com.melriro.telematics.dashboard.screen

import android.content.ComponentCallbacks
import com.melriro.telematics.dashboard.NetworkMonitor
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ResolveNetworkMonitor(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<NetworkMonitor?> {
    override fun invoke(): NetworkMonitor? = callbacks.getKoinScope().get(qualifier, parameters)
}
