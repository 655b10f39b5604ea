package com.melriro.telematics.network

import android.os.Handler
import android.os.Looper

/**
 * Holds a Handler bound to the main looper and the main thread itself.
 *
 * @property mainHandler Handler
 * @property mainThread Thread
 */
internal object MainLooperHolder {
    /**
     * Bound explicitly to the main looper, so it can be created from any thread.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    val mainThread: Thread = Looper.getMainLooper().thread
}
