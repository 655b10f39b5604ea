/*
 * Wraps a lambda as a LiveData Observer that forwards each value to it.
 */
package com.melriro.telematics.screens

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

	/**
	 * Equality and hash follow the wrapped lambda, so two wrappers of one lambda count as the same
	 * observer.
	 */
	override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

	override fun getFunctionDelegate(): Function<*> = function

	override fun hashCode(): Int = getFunctionDelegate().hashCode()

	override fun onChanged(t: Any?) = function(t)

}
