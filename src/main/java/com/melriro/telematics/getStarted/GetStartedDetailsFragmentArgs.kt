/*
 * Carries the one required getStartContent navigation argument for the get-started details screen
 * and converts it to and from a Bundle or a SavedStateHandle under the same "getStartContent" key.
 * Writing chooses Parcelable first, then Serializable, by testing the declared class
 * GetStartContent, not the runtime value. Reading makes the same capability check, then requires
 * the key to be present and its value non-null. Because there is no default value, both readers
 * throw IllegalArgumentException instead of building an instance.
 */
package com.melriro.telematics.getStarted

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.melriro.telematics.dashboard.getStart.GetStartContent
import java.io.Serializable

data class GetStartedDetailsFragmentArgs(
    val getStartContent: GetStartContent
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // This is a class-level test, so every instance takes the same branch, and a type that
        // implements both interfaces is always stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(GetStartContent::class.java)) {
            result.putParcelable("getStartContent", this.getStartContent as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GetStartContent::class.java)) {
            result.putSerializable("getStartContent", this.getStartContent as Serializable)
        } else {
            // Reached only when GetStartContent implements neither interface. An enum would
            // already pass through the Serializable branch, because Java enums are Serializable.
            throw UnsupportedOperationException(GetStartContent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Mirrors toBundle so that the same argument can seed a SavedStateHandle, which the
     * fromSavedStateHandle method below reads back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(GetStartContent::class.java)) {
            result.set("getStartContent", this.getStartContent as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GetStartContent::class.java)) {
            result.set("getStartContent", this.getStartContent as Serializable)
        } else {
            throw UnsupportedOperationException(GetStartContent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GetStartedDetailsFragmentArgs {
            // Uses this class's loader so that app-defined Parcelable or Serializable classes can
            // be resolved when the bundle is unmarshalled; without it the read can fail with
            // ClassNotFoundException.
            bundle.classLoader = GetStartedDetailsFragmentArgs::class.java.classLoader
            val content: GetStartContent?
            if (bundle.containsKey("getStartContent")) {
                if (!Parcelable::class.java.isAssignableFrom(GetStartContent::class.java) && !Serializable::class.java.isAssignableFrom(GetStartContent::class.java)) {
                    throw UnsupportedOperationException(GetStartContent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // Bundle.get returns an untyped Object, so the cast is nullable. A key that is
                // present but holds null passes containsKey and is rejected by the check below.
                content = bundle.get("getStartContent") as GetStartContent?
                if (content == null) {
                    throw IllegalArgumentException("Argument \"getStartContent\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key is an error rather than a fallback, so navigating here without the
                // argument fails immediately.
                throw IllegalArgumentException("Required argument \"getStartContent\" is missing and does not have an android:defaultValue")
            }

            return GetStartedDetailsFragmentArgs(content)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GetStartedDetailsFragmentArgs {
            val content: GetStartContent?
            if (savedStateHandle.contains("getStartContent")) {
                if (!Parcelable::class.java.isAssignableFrom(GetStartContent::class.java) && !Serializable::class.java.isAssignableFrom(GetStartContent::class.java)) {
                    throw UnsupportedOperationException(GetStartContent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // Same rules as fromBundle: the key must exist and hold a non-null value, and no
                // class loader is needed for an in-memory handle.
                content = savedStateHandle.get<GetStartContent?>("getStartContent")
                if (content == null) {
                    throw IllegalArgumentException("Argument \"getStartContent\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"getStartContent\" is missing and does not have an android:defaultValue")
            }

            return GetStartedDetailsFragmentArgs(content)
        }
    }
}
