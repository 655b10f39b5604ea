/*
 * Immutable holder for a Float, an Int and an IntArray, with no Gson key annotations.
 */
package com.melriro.mobile.android.processing

data class model4Output(
    val crashProbability: Float,
    val rollOverDetected: Int,
    val model_version: IntArray
)
