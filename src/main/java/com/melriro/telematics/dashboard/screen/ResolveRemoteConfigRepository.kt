/*
 * Supplies RemoteConfigRepository by asking the Koin scope of the wrapped ComponentCallbacks for
 * it on every call, using the stored qualifier and parameters; nothing is resolved when the object
 * is built.
 */
package com.melriro.telematics.dashboard.screen

import android.content.ComponentCallbacks
import com.melriro.telematics.configuration.RemoteConfigRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ResolveRemoteConfigRepository(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<RemoteConfigRepository?> {
    override fun invoke(): RemoteConfigRepository? = callbacks.getKoinScope().get(qualifier, parameters)
}
