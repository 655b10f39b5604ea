/*
 * Extension properties that convert dp and sp sizes to pixels using the system display metrics.
 * The function forms below serve callers that hold a Number or call from Java.
 */
package com.melriro.maps4

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.ceil

val Int.dp: Int
    get() {
        return when (this) {
            // The value is rounded up, so at density 2.625 the value 10 gives 26.25 and then 27.
            0 -> 0
            else -> ceil(Resources.getSystem().displayMetrics.density * this).toInt()
        }
    }

val Int.dpf: Float
    get() {
        return when (this) {
            0 -> 0f
            else -> Resources.getSystem().displayMetrics.density * this
        }
    }

val Float.dp: Int
    get() {
        return when (this) {
            0F -> 0
            else -> ceil(Resources.getSystem().displayMetrics.density * this).toInt()
        }
    }

/**
 * This goes through Float.dp, so the result is rounded up to a whole pixel, unlike Int.dpf.
 */
val Float.dpf: Float
    get() = dp.toFloat()

val Int.dpd: Double
    get() {
        return when (this) {
            0 -> 0.0
            else -> (Resources.getSystem().displayMetrics.density * this).toDouble()
        }
    }

val Number.sp: Float
    get() = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            this.toFloat(),
            Resources.getSystem().displayMetrics)

/** Function forms of the properties above. */
fun getDp(value: Number): Int =
    if (value is Float || value is Double) value.toFloat().dp else value.toInt().dp

/**
 * Float and Double keep their fraction, while other numbers are truncated with toInt first.
 */
fun getDpf(value: Number): Float =
    if (value is Float || value is Double) value.toFloat().dpf else value.toInt().dpf

@JvmName("dpdOf")
fun getDpd(value: Int): Double = value.dpd
