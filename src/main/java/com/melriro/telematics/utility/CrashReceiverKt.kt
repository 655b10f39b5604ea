@file:JvmName("CrashReceiverKt")

package com.melriro.telematics.utility

/**
 * checkCrashDialog also matches this against the launching intent's action, ignoring case.
 */
const val CRASH_ACTION = "com.melriro.mobile.android.processing.CRASH"
