/*
 * Picks a snackbar style from the action label used as a type marker: exactly "error" shows
 * ErrorSnackbar, and any other label or none shows SuccessSnackbar, each showing only the message.
 */
package com.melriro.telematics.mainscreen

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.snackbars.ErrorSnackbar
import com.melriro.telematics.labs.snackbars.SuccessSnackbar

object SnackbarContent {
    @Composable
    fun renderSnackbar(data: SnackbarData) {
        if (data.visuals.actionLabel == "error") {
            ErrorSnackbar(data.visuals.message)
        } else {
            SuccessSnackbar(data.visuals.message)
        }
    }
}
