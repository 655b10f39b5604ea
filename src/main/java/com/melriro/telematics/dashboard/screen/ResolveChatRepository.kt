/*
 * Fetches ChatRepository from the Koin scope of the given ComponentCallbacks whenever invoked,
 * forwarding the optional qualifier and parameters so callers can defer the lookup.
 */
package com.melriro.telematics.dashboard.screen

import android.content.ComponentCallbacks
import com.melriro.telematics.network.api.chat.ChatRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ResolveChatRepository(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<ChatRepository?> {
    override fun invoke(): ChatRepository? = callbacks.getKoinScope().get(qualifier, parameters)
}
