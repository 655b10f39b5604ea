/*
 * Immutable description of one menu entry: a numeric id plus string and drawable resource ids.
 */
package com.melriro.telematics.mainscreen

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MenuItem(
    val id: Int,
    @StringRes
    val nameId: Int,
    @DrawableRes
    val iconResId: Int
)
