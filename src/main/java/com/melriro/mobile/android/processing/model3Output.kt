/*
 * Immutable holder for a Boolean, a Float and an IntArray, with no Gson key annotations.
 */
package com.melriro.mobile.android.processing

data class model3Output(
    val looseBox: Boolean,
    val looseBoxScore: Float,
    val model_version: IntArray
)
