/*
 * Holds composable lambdas for the survey card: two white icons and a SurveyCard built from one
 * fixed active Survey that is not coming soon. Each lambda calls composables, so it runs only
 * inside a composition. The sample's activeFrom and activeTo both take the current time each time
 * it composes.
 */
package com.melriro.telematics.labs.survey.list

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.firebase.Timestamp
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.stringsProviderMock
import com.melriro.telematics.labs.survey.repo.Survey
import java.util.Date

object SurveyCardLambdas {
    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    internal val comingSoonIcon: @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.coming_soon_icon), contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.White)
    }

    // Sample card with mock strings and a no-op click handler
    internal val sampleCard: @Composable () -> Unit = {
        SurveyCard(stringsProviderMock, Survey(id="id1", title="title1", description="description1", backgroundImageUrl="https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/questionnaires%2Fsurvey_about_labs.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", dateLabel="12.12.2025 - 12.12.2026", isActive=true, isComingSoon=false, sortOrder=0, activeFrom=Timestamp(Date()), activeTo=Timestamp(Date())), {})
    }

    /**
     * Styled like comingSoonIcon, but painted from the clock drawable.
     */
    internal val clockIcon: @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.clock_icon), contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.White)
    }
}
