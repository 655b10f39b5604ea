/*
 * Converts dp and sp sizes to pixels using the system display metrics. The properties do the
 * arithmetic, and the getDp, getDpf and getSp functions choose a property by the number's runtime
 * type.
 */
package com.melriro.telematics

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.ceil

/**
 * Rounds up, so a positive fraction never shrinks. With density 2.75, 10.dp is ceil(27.5) = 28.
 */
val Int.dp: Int
    get() = if (this == 0) 0 else
        ceil(this * Resources.getSystem().displayMetrics.density).toInt()

val Int.dpf: Float
    get() = this.dp.toFloat()

val Float.dp: Int
    get() = if (this == 0f) 0 else
        ceil(this * Resources.getSystem().displayMetrics.density).toInt()

val Float.dpf: Float
    get() = this.dp.toFloat()

val Number.sp: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

/** Function forms of the properties above: whole numbers go through Int.dp, fractions through Float.dp. */
fun getDp(value: Number): Int =
    if (value is Float || value is Double) value.toFloat().dp else value.toInt().dp

@JvmName("numberGetDp")
fun Number.getDp(): Int = getDp(this)

fun getDpf(value: Number): Float =
    if (value is Float || value is Double) value.toFloat().dpf else value.toInt().dpf

@JvmName("spOf")
fun getSp(value: Number): Float = value.sp
