/*
 * A serializable what's-new entry; the defaults let JSON that lacks a field still decode.
 */
package com.melriro.telematics.news

import kotlinx.serialization.Serializable

@Serializable
data class WhatsNewContent(
    val hidden: Boolean = false,
    val icon: String = "",
    val index: Int = 0,
    val text: String = "",
    val title: String = ""
)
