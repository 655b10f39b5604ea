/*
 * Plays a looping animation from a resource on several views with staggered starts, and resets
 * views to their resting state.
 */
package com.melriro.telematics.triprecording

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.norsatia.mobile.log.Log

object PulseAnimationHelper {
    private const val TAG = "PulseAnimationHelper"

    @JvmStatic
    fun startPulseFromXml(context: Context, animResId: Int, vararg views: View) {
        // Offset grows by 250 ms per view: the first starts at 0, the third at 500 ms.
        var delayMultiplier:Long = 0
        for (view in views) {
            // Stopping first keeps a restart from layering over an animation already running on
            // the view.
            stopPulse(view)
            try {
                val scaleAnim: Animation = AnimationUtils.loadAnimation(context, animResId)
                scaleAnim.repeatCount = Animation.INFINITE
                scaleAnim.repeatMode = Animation.RESTART
                scaleAnim.startOffset = delayMultiplier * 250
                view.startAnimation(scaleAnim)
            } catch (ex: Exception) {
                Log.e(TAG, "Error loading animation $ex")
            }
            delayMultiplier++
        }
    }

    @JvmStatic
    fun stopPulse(vararg views: View) {
        for (view in views) {
            // Cancels both property and view animations, then sets scale and alpha back to 1 so a
            // view stopped mid-pulse is left at its rest size and fully opaque.
            view.animate().cancel()
            view.clearAnimation()
            view.scaleX = 1f
            view.scaleY = 1f
            view.alpha = 1f
        }
    }
}
