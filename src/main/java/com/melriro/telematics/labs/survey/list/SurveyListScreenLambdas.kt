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
 * The sample list pairs an open survey with a coming-soon one, at order 0 and 1, so both card
 * states show in the Loaded state; the timestamps take the current time when built.
 */
object SurveyListScreenLambdas {
    /**
     * The back icon keeps its own size, unlike the 16 dp card icons; it is white and decorative.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.back_icon), contentDescription = null, tint = Color.White)
    }

    // Sample list of two surveys in the loaded state with no-op callbacks
    internal val sampleScreen: @Composable () -> Unit = {
        SurveyListScreen(stringsProviderMock, listOf(Survey(id="id1", title="title1", description="description1", backgroundImageUrl="https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/questionnaires%2Fsurvey_about_labs.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", dateLabel="12.12.2025 - 12.12.2026", isActive=true, isComingSoon=false, sortOrder=0, activeFrom=Timestamp(Date()), activeTo=Timestamp(Date())), Survey(id="id2", title="title2", description="description2", backgroundImageUrl="https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/questionnaires%2Fsurvey_about_labs.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", dateLabel="12.12.2025 - 12.12.2026", isActive=true, isComingSoon=true, sortOrder=1, activeFrom=Timestamp(Date()), activeTo=Timestamp(Date()))), SurveyListContract.ScreenState.Loaded, {}, {}, {})
    }
}
