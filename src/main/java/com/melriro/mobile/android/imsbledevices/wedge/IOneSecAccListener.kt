/*
 * Contract with two no-argument methods that switch 1Hz notifications on and off.
 */
package com.melriro.mobile.android.imsbledevices.wedge

interface IOneSecAccListener {
    fun enable1HzNotifications()
    fun disable1HzNotifications()
}
