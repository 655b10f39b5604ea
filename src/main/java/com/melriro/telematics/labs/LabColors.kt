/*
 * Fixed ARGB palette for the screens; the button and inactive colors reuse blueAccent and grayText
 * instead of adding values.
 */
package com.melriro.telematics.labs

import androidx.compose.ui.graphics.Color

val navyDark = Color(0xFF161719)
val navyBlue = Color(0xFF001F3F)
val navyLighter = Color(0xFF1B263B)
val white = Color(0xFFFFFFFF)
val grayText = Color(0xFF929FB4)
val blueAccent = Color(0xFF003781)
val linkBlue = Color(0xFF129FE1)

val buttonGoBgActiveColor = blueAccent
val buttonGoBgDisabledColor = Color(0xFF313F53)
val inactiveColor = grayText
