/*
 * Provides a sample column stacked from the top-left with two SurveyOptionItem rows: a checked
 * checkbox with very long text and an unchecked radio whose text contains markup tags.
 */
package com.melriro.telematics.labs.survey.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.AnnotatedString

internal object SurveyOptionItemLambdas {
  val sampleItems: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      // Both rows pass an empty trailing lambda.
      SurveyOptionItem(text = AnnotatedString("android.view.ViewRootImpl.setView:1753, state=InsetsState: {mDisplayFrame=Rect(0, 0 - 1080, 2400),"), checked = true, type = SurveyOptionType.CHECKBOX) {
      }
      SurveyOptionItem(text = AnnotatedString("<b>T</b>EXT 2"), checked = false, type = SurveyOptionType.RADIO) {
      }
    }
  }
}
