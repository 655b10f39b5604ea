/*
 * Marker type for input events that the view passes to UdfViewModel.onEvent.
 */
package com.melriro.telematics.base.udf

interface UdfViewEvent
