package com.melriro.telematics.utils

import java.util.Date

class DateProvider {
    val currentTime: Long
        get() = Date().time
}
