/*
 * Wraps a function so that, within each time window, only the first call runs.
 */
package com.melriro.telematics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <T> CoroutineScope.throttleFirst(windowDuration: Long, destinationFunction: (T) -> Unit): (T) -> Unit {
    // Each returned lambda holds its own job, so separately created throttlers do not affect each
    // other.
    var job: Job? = null
    return { param: T ->
        if (job == null || job?.isCompleted == true) {
            job = launch {
                destinationFunction(param)
                delay(windowDuration)
            }
        }
    }
}
