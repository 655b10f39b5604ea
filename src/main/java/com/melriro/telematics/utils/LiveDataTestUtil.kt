/*
 * Test helpers for LiveData: one blocks until a value arrives or a timeout passes, the other keeps
 * an observer attached while a block runs.
 */
package com.melriro.telematics.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

fun <T> LiveData<T>.getOrAwaitValue(
    time: Long = 2,
    timeUnit: TimeUnit = TimeUnit.SECONDS,
    afterObserve: () -> Unit = {}
): T {
    var data: T? = null
    val latch = CountDownLatch(1)
    val observer = object : Observer<T> {
        override fun onChanged(value: T) {
            data = value
            latch.countDown()
            // The observer detaches after its first value, so only one value is captured.
            this@getOrAwaitValue.removeObserver(this)
        }
    }

    this.observeForever(observer)

    // Runs after registering the observer, so values it triggers are not missed.
    afterObserve.invoke()

    // Don't wait indefinitely if the LiveData is not set.
    if (!latch.await(time, timeUnit)) {
        this.removeObserver(observer)
        throw TimeoutException("LiveData value was never set.")
    }

    // The cast is needed because data is declared nullable.
    @Suppress("UNCHECKED_CAST")
    return data as T
}

fun <T> LiveData<T>.observeForTesting(block: () -> Unit) {
    val observer = Observer<T> {}
    try {
        observeForever(observer)

        block()
    } finally {
        removeObserver(observer)
    }
}
