/*
 * Immutable pair of a title string and a value string.
 */
package com.melriro.telematics.profile.model

data class TitleValueItem(val title: String, val value: String)
