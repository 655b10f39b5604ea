/*
 * Holds one request with its optional context, its RequestType and optional RequestData.
 */
package com.melriro.telematics.network

import android.content.Context

data class QueuedRequest(val context: Context?, val request: Any?, val type: RequestType, val data: RequestData?)
