/*
 * Lists the four kinds of work a QueuedRequest can be tagged with.
 */
package com.melriro.telematics.network

enum class RequestType {
    Volley,
    AsyncTask,
    Loader,
    PrimaryDeviceWork
}
