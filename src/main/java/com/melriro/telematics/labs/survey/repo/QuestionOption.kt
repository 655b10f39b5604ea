/*
 * One selectable answer of a question, mapped from Firestore with a default for each missing
 * field.
 */
package com.melriro.telematics.labs.survey.repo

import androidx.annotation.Keep
import com.google.firebase.firestore.IgnoreExtraProperties

@Keep
@IgnoreExtraProperties
data class QuestionOption(
    val id: String = "",
    val text: String = "",
    val order: Int = 0
)
