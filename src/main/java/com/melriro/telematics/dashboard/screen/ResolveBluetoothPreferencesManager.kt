/*
 * Resolves BluetoothPreferencesManager from the Koin scope of the given ComponentCallbacks on each
 * invoke, passing the optional qualifier and parameters; the lookup happens at call time, not at
 * construction.
 */
package com.melriro.telematics.dashboard.screen

import android.content.ComponentCallbacks
import com.melriro.telematics.bluetooth.BluetoothPreferencesManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ResolveBluetoothPreferencesManager(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<BluetoothPreferencesManager?> {
    override fun invoke(): BluetoothPreferencesManager? = callbacks.getKoinScope().get(qualifier, parameters)
}
