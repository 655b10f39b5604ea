/*
 * Fades a view in or out over 300 ms for each Boolean emitted by the flow it collects.
 */
package com.melriro.telematics.mainscreen

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class TutorialFadeCollector(
    private val view: View
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        animateVisibility(value)
    }

    private suspend fun animateVisibility(visible: Boolean) {
        view.animate()
            .alpha(if (visible) 1f else 0f)
            .withStartAction {
                if (visible) view.visibility = View.VISIBLE
            }
            .withEndAction {
                if (!visible) view.visibility = View.GONE
            }
            .setDuration(300)
            .start()
    }
}
