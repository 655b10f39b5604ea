package com.melriro.telematics.data

/**
 * A wrapper class for network requests that provides a way to represent the different processing states
 * in a type-safe manner (Loading, Success, Error)
 *
 */
sealed class Resource<T : Any>(val data: T? = null, val message: String? = null) {

    /**
     * Loading status class
     *
     * Specify state where the network is still loading the data
     *
     */
    class Loading<T : Any>(data: T? = null) : Resource<T>(data)

    /**
     * Success status class
     *
     * Specify state where the result from the network is successfully loaded and stored in [data] field
     *
     */
    class Success<T : Any>(data: T?) : Resource<T>(data)

    /**
     * Error status class
     *
     * Specify state where the network encountered error while loading.
     *
     */
    class Error<T : Any>(message: String, data: T? = null) : Resource<T>(data, message)


    /**
     * These checks go by subclass only: an Error may still carry data, and a Success may hold null
     * data.
     */
    fun isSuccess(): Boolean = this is Success

    fun isLoading(): Boolean = this is Loading

    fun isError(): Boolean = this is Error
}
