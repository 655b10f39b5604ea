/*
 * Holds a composable lambda that renders NoQuestionnairesScreen with the mock strings provider.
 */
package com.melriro.telematics.labs.survey.list

import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.stringsProviderMock

object NoQuestionnairesScreenLambdas {
    internal val sampleScreen: @Composable () -> Unit = {
        NoQuestionnairesScreen(stringsProviderMock)
    }
}
