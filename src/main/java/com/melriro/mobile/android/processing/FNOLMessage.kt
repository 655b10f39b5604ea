/*
 * Message text with a zero-default probability and a changeable title.
 */
package com.melriro.mobile.android.processing

data class FNOLMessage(val text: String,val probability: Float = 0f,var messageTitle: String = "Had an accident?")
