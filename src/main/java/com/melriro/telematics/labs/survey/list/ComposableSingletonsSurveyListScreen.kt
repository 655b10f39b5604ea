package com.melriro.telematics.labs.survey.list

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.google.firebase.Timestamp
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.stringsProviderMock
import com.melriro.telematics.labs.survey.repo.Survey
import java.util.Date

/**
 * The sample list pairs an incomplete survey with a completed one, at order 0 and 1, so both card
 * states show in the Loaded state; the timestamps take the current time when built.
 */
object `ComposableSingletons$SurveyListScreenKt` {
    /**
     * The back icon keeps its own size, unlike the 16 dp card icons; it is white and decorative.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.back_icon), contentDescription = null, tint = Color.White)
    }

    // Sample list of two surveys in the loaded state with no-op callbacks
    internal val lambda_2: @Composable () -> Unit = {
        SurveyListScreen(stringsProviderMock, listOf(Survey(id="id1", title="title1", description="description1", preview="https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/questionnaires%2Fsurvey_about_labs.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", dueDate="12.12.2025 - 12.12.2026", link="", questionnaireRequired=true, completed=false, order=0, created=Timestamp(Date()), lastUpdate=Timestamp(Date())), Survey(id="id2", title="title2", description="description2", preview="https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/questionnaires%2Fsurvey_about_labs.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", dueDate="12.12.2025 - 12.12.2026", link="", questionnaireRequired=true, completed=true, order=1, created=Timestamp(Date()), lastUpdate=Timestamp(Date()))), SurveyListContract.ScreenState.Loaded, {}, {}, {})
    }
}
