/*
 * Chooses error or success styling for a shown snackbar by reading its action label as a type tag.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.snackbars.ErrorSnackbar
import com.melriro.telematics.labs.snackbars.SuccessSnackbar

internal object ChallengesActivitySnackbar {

    @Composable
    internal fun Content(data: SnackbarData) {
        // Only the exact label "error" picks ErrorSnackbar; any other value, null included, shows
        // SuccessSnackbar.
        when (data.visuals.actionLabel) {
            "error" -> ErrorSnackbar(data.visuals.message)
            else -> SuccessSnackbar(data.visuals.message)
        }
    }
}
