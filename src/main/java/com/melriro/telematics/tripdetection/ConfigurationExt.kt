/*
 * Turns a Configuration into a comma-joined list of the names of its enabled features. If no
 * feature is enabled, the result is an empty string.
 */
package com.melriro.telematics.tripdetection

import com.melriro.globaltrackingalgorithm.Configuration

import kotlin.jvm.JvmStatic

object ConfigurationExt {

    @JvmStatic
    fun printConfig(conf: Configuration): String {
        val list = conf.featureList
            .filter(conf::isFeatureEnabled)

        return list.joinToString(",") {
            conf.getFeatureName(it)
        }
    }
}
