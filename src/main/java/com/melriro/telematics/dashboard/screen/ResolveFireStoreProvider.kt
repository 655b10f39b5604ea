/*
 * Returns FireStoreProvider from the Koin scope tied to the stored ComponentCallbacks each time it
 * is called, with the given qualifier and parameters, so resolution waits until use.
 */
package com.melriro.telematics.dashboard.screen

import android.content.ComponentCallbacks
import com.melriro.telematics.preferences.FireStoreProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ResolveFireStoreProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<FireStoreProvider?> {
    override fun invoke(): FireStoreProvider? = callbacks.getKoinScope().get(qualifier, parameters)
}
