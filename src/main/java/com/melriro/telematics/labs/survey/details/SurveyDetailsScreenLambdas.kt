/*
 * Holds composable lambdas for the survey details screen: a white back-arrow icon, and a sample
 * that renders SurveyDetailsScreen with the mock strings provider and a fixed state.
 */
package com.melriro.telematics.labs.survey.details

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.stringsProviderMock
import com.melriro.telematics.labs.survey.repo.Question
import com.melriro.telematics.labs.survey.repo.QuestionOption
import com.melriro.telematics.labs.survey.repo.QuestionType

internal object SurveyDetailsScreenLambdas {
  /**
   * With contentDescription set to null, the icon has no accessibility label.
   */
  val backIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(id = R.drawable.top_bar_navigation_back),
      contentDescription = null,
      tint = Color.White,
    )
  }

  /**
   * The sample state is not loading and holds one single-select question with one option; every
   * callback, including the trailing lambda, does nothing.
   */
  val sampleScreen: @Composable () -> Unit = {
    SurveyDetailsScreen(
      stringsProvider = stringsProviderMock,
      state = SurveyDetailsState(
        isLoading = false,
        surveyTitle = "Title",
        questions = listOf(
          Question(
            id = "id1",
            title = "title1",
            type = QuestionType.SINGLE_SELECT.value,
            options = listOf(
              QuestionOption(
                id = "a1",
                text = "text1",
                order = 1,
          ))
        ))
      ),
      onEvent = {}, onBack = {}) {}
  }

}
