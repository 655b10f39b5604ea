/*
 * Immutable pair of Long values, satellite and phone, compared by value.
 */
package com.melriro.mobile.android.imsbledevices.wedge

data class GpsSyncMarker (val satellite : Long, val phone : Long)
