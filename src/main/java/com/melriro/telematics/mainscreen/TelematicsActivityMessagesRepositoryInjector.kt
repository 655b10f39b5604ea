/*
 * Resolves a MessagesRepository from the given component's Koin scope whenever invoke runs. The
 * stored qualifier and parameters are passed to the lookup unchanged.
 */
package com.melriro.telematics.mainscreen

import android.content.ComponentCallbacks
import com.melriro.telematics.messaging.repository.MessagesRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class TelematicsActivityMessagesRepositoryInjector(private val callbacks : ComponentCallbacks, private val qualifier : Qualifier?, private val parametersDefinition : ParametersDefinition?) : Function0<Any?> {
  /**
   * The lookup runs on every call, not once, and the result is typed Any?, so callers must cast
   * it.
   */
  override fun invoke() : Any? = callbacks.getKoinScope().get<MessagesRepository>(qualifier, parametersDefinition)
}
