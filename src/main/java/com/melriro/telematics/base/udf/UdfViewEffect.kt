/*
 * Marker type for one-shot effects that UdfViewModel sends to the view.
 */
package com.melriro.telematics.base.udf

interface UdfViewEffect
