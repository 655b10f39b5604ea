/*
 * Feeds the tutorial-active flag into a TutorialFadeCollector for the view and suspends while it
 * collects.
 */
package com.melriro.telematics.mainscreen

import android.view.View

internal class TutorialFlowObserver(
    private val activity: TelematicsActivity,
    private val view: View
) {
    suspend operator fun invoke() {
        activity.getMenuStateViewModel().isTutorialActive.collect(TutorialFadeCollector(view))
    }
}
