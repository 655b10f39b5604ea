/*
 * Supplies the snackbar content, choosing the error style when the action label is "error" and the
 * success style otherwise.
 */
package com.melriro.telematics.labs.survey.details

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.snackbars.ErrorSnackbar
import com.melriro.telematics.labs.snackbars.SuccessSnackbar

internal object SurveyListActivityLambdas {
  val snackbarContent: @Composable (SnackbarData) -> Unit = { snackbarData: SnackbarData ->
    if (snackbarData.visuals.actionLabel == "error") {
      ErrorSnackbar(snackbarData.visuals.message)
    } else {
      SuccessSnackbar(snackbarData.visuals.message)
    }
  }
}
