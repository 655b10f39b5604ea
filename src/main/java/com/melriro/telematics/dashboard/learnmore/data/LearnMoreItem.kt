/*
 * One row of learn-more content: drawable id, name, description, and name bold by default.
 */
package com.melriro.telematics.dashboard.learnmore.data

data class LearnMoreItem(
    val imageResource: Int,
    val itemName :String,
    val itemDescription: String,
    val isItemNameBold: Boolean = true
)
