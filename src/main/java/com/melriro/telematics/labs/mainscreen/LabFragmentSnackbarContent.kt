/*
 * Picks a snackbar style from the data's action label and passes on only the message.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.snackbars.ErrorSnackbar
import com.melriro.telematics.labs.snackbars.SuccessSnackbar

object LabFragmentSnackbarContent {
    @Composable
    fun renderSnackbar(data: SnackbarData) {
        // Only the exact label "error" picks ErrorSnackbar; a null or any other label shows
        // SuccessSnackbar.
        if (data.visuals.actionLabel == "error") {
            ErrorSnackbar(data.visuals.message)
        } else
            SuccessSnackbar(data.visuals.message)
    }
}
