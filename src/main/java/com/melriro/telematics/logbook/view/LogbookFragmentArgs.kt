/*
 * Holds the two navigation arguments of the logbook screen, showBackButton and isDemoMode, both
 * false by default. It converts them to and from either a Bundle or a SavedStateHandle. The same
 * two string keys are used in every direction, so values written with toBundle and read back with
 * fromBundle come out equal, and likewise for the SavedStateHandle pair. Both readers fall back to
 * false for an absent key; only the SavedStateHandle reader rejects a key stored as null.
 */
package com.melriro.telematics.logbook.view

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 1)
data class LogbookFragmentArgs(
    val showBackButton: Boolean = false,
    val isDemoMode: Boolean = false
) : NavArgs {

    fun toBundle(): Bundle {
        return Bundle().apply {
            putBoolean("showBackButton", showBackButton)
            putBoolean("isDemoMode", isDemoMode)
        }
    }

    fun toSavedStateHandle(): SavedStateHandle {
        return SavedStateHandle().apply {
            set("showBackButton", showBackButton)
            set("isDemoMode", isDemoMode)
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LogbookFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.setClassLoader(LogbookFragmentArgs::class.java.classLoader)
            val __showBackButton: Boolean
            if (bundle.containsKey("showBackButton")) {
                __showBackButton = bundle.getBoolean("showBackButton")
            } else {
                __showBackButton = false
            }
            val __isDemoMode: Boolean
            if (bundle.containsKey("isDemoMode")) {
                __isDemoMode = bundle.getBoolean("isDemoMode")
            } else {
                __isDemoMode = false
            }
            return LogbookFragmentArgs(__showBackButton, __isDemoMode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LogbookFragmentArgs {
            val __showBackButton: Boolean?
            if (savedStateHandle.contains("showBackButton")) {
                __showBackButton = savedStateHandle.get<Boolean?>("showBackButton")
                // A key that exists but holds null throws IllegalArgumentException instead of
                // defaulting. For example, a handle with isDemoMode set to null fails, while one
                // without that key yields false.
                if (__showBackButton == null) {
                    throw IllegalArgumentException("Argument \"showBackButton\" of type boolean does not support null values")
                }
            } else {
                __showBackButton = false
            }
            val __isDemoMode: Boolean?
            if (savedStateHandle.contains("isDemoMode")) {
                __isDemoMode = savedStateHandle.get<Boolean?>("isDemoMode")
                if (__isDemoMode == null) {
                    throw IllegalArgumentException("Argument \"isDemoMode\" of type boolean does not support null values")
                }
            } else {
                __isDemoMode = false
            }
            return LogbookFragmentArgs(__showBackButton, __isDemoMode)
        }
    }
}
