/*
 * Resolves the SessionProvider from the Koin scope of the given ComponentCallbacks each time it is
 * invoked, forwarding the optional qualifier and parameter definition.
 */
package com.melriro.telematics.mainscreen

import android.content.ComponentCallbacks
import com.melriro.telematics.network.session.SessionProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SessionProviderInjector(componentCallbacks: ComponentCallbacks, qualifier: Qualifier?, parametersDefinition: Function0<ParametersHolder>?) :
    Function0<SessionProvider> {
    private val componentCallbacks: ComponentCallbacks = componentCallbacks
    private val qualifier: Qualifier? = qualifier
    private val parameters: Function0<ParametersHolder>? = parametersDefinition
    override fun invoke(): SessionProvider {
        // The scope is looked up when this is called, not when the injector is built.
        return componentCallbacks.getKoinScope()
            .get(SessionProvider::class, qualifier, parameters)
    }
}
