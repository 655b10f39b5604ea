package com.melriro.telematics.labs.survey.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.grayText

/**
 * The bar under the survey's top bar: how far through the questions the user is, drawn from
 * state.progress, with "current/total" beside it. currentQuestionIndex is one-based here.
 */
@Composable
fun SurveyTopProgressBar(
    stringsProvider: StringsProvider,
    state: SurveyDetailsState,
    currentQuestionIndex: Int,
    totalQuestions: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SingleEndRoundedProgress(
            progress = { state.progress },
            modifier = Modifier.weight(1f)
        )
        Spacer(Modifier.width(12.dp))
        Text(
            text = "$currentQuestionIndex/$totalQuestions",
            color = grayText,
            fontSize = 12.sp
        )
    }
}
