/*
 * Resolves a BottomMenuConfig from the Koin scope of the given ComponentCallbacks and passes along
 * the optional qualifier and parameter definition.
 */
package com.melriro.telematics.mainscreen

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BottomMenuConfigInjector(componentCallbacks: ComponentCallbacks, qualifier: Qualifier?, parametersDefinition: Function0<ParametersHolder>?) :
    Function0<BottomMenuConfig> {
    private val componentCallbacks: ComponentCallbacks = componentCallbacks
    private val qualifier: Qualifier? = qualifier
    private val parameters: Function0<ParametersHolder>? = parametersDefinition
    /**
     * Nothing is cached here, so each invoke asks the scope again.
     */
    override fun invoke(): BottomMenuConfig {
        return componentCallbacks.getKoinScope()
            .get(BottomMenuConfig::class, qualifier, parameters)
    }
}
