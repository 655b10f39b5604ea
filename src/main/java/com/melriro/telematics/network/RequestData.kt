/*
 * Carries an optional listener, id, extra string and Bundle for a QueuedRequest.
 */
package com.melriro.telematics.network

import android.os.Bundle

data class RequestData(val listener: Any?, val id: String?, val miscData1: String?, val bundle: Bundle?)
