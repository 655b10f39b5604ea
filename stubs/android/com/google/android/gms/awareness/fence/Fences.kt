// Stand-in for Google Awareness fence types (play-services-awareness, not served here): the
// fence conditions the app registers, the update request, and the state reported back.
package com.google.android.gms.awareness.fence

import android.app.PendingIntent
import android.content.Intent

/** A condition, kept as its description. */
open class AwarenessFence internal constructor(private val description: String) {
    override fun toString() = description

    companion object {
        @JvmStatic
        fun or(vararg fences: AwarenessFence): AwarenessFence =
            AwarenessFence(fences.joinToString(" or ", "(", ")"))
    }
}

object DetectedActivityFence {
    const val IN_VEHICLE = 0

    /** True for a short while after the user starts one of the activities. */
    @JvmStatic
    fun starting(vararg activityTypes: Int): AwarenessFence =
        AwarenessFence("starting" + activityTypes.joinToString(",", "(", ")"))
}

class FenceUpdateRequest private constructor(
    internal val additions: Map<String, Pair<AwarenessFence, PendingIntent>>,
    internal val removals: List<String>
) {
    class Builder {
        private val additions = LinkedHashMap<String, Pair<AwarenessFence, PendingIntent>>()
        private val removals = mutableListOf<String>()

        fun addFence(fenceKey: String, fence: AwarenessFence, pendingIntent: PendingIntent): Builder =
            apply { additions[fenceKey] = fence to pendingIntent }

        fun removeFence(fenceKey: String): Builder = apply { removals.add(fenceKey) }

        fun build() = FenceUpdateRequest(additions.toMap(), removals.toList())
    }
}

class FenceState private constructor(val fenceKey: String?, val currentState: Int, val previousState: Int) {
    companion object {
        const val UNKNOWN = 0
        const val FALSE = 1
        const val TRUE = 2

        internal const val EXTRA_FENCE_KEY = "com.google.android.gms.awareness.fence.KEY"
        internal const val EXTRA_CURRENT_STATE = "com.google.android.gms.awareness.fence.CURRENT_STATE"
        internal const val EXTRA_PREVIOUS_STATE = "com.google.android.gms.awareness.fence.PREVIOUS_STATE"

        /** The state that a fence's PendingIntent carried. */
        @JvmStatic
        fun extract(intent: Intent): FenceState = FenceState(
            intent.getStringExtra(EXTRA_FENCE_KEY),
            intent.getIntExtra(EXTRA_CURRENT_STATE, UNKNOWN),
            intent.getIntExtra(EXTRA_PREVIOUS_STATE, UNKNOWN)
        )
    }
}
