/*
 * Declares a single callback that receives a Boolean result.
 */
package com.melriro.telematics

interface FragmentResultCallback {
    fun onResult(result: Boolean)
}
