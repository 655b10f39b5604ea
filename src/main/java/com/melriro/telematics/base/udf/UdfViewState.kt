/*
 * Marker type for the state that UdfViewModel holds and exposes as viewState.
 */
package com.melriro.telematics.base.udf

interface UdfViewState
