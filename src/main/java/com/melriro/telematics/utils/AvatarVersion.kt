/*
 * Caches the avatar version in memory, loading it from AppConfig once and writing each increment
 * back.
 */
package com.melriro.telematics.utils

import com.melriro.telematics.AppConfig

object AvatarVersion {
    var version = 0
    fun getCurrentVersion(appConfig: AppConfig): Int {
        // Zero means not yet loaded, so a stored zero is re-read on every call.
        if (version != 0){
            return version
        }
        version = appConfig.getCurrentAvatarVersion()
        return version
    }

    fun increaseVersion(appConfig: AppConfig){
        version++
        appConfig.setCurrentAvatarVersion(version)
    }
}
