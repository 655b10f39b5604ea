/*
 * Survey question mapped from Firestore; every field has a default, so it can be built without
 * arguments.
 */
package com.melriro.telematics.labs.survey.repo

import androidx.annotation.Keep
import com.google.firebase.firestore.IgnoreExtraProperties
import kotlin.jvm.JvmField

@Keep
@IgnoreExtraProperties
data class Question(
    val id: String = "",
    val title: String = "",
    val type: String = "", // "single_select", "multi_select", "text_input"
    val options: List<QuestionOption> = emptyList(),
    @field:JvmField
    val isSkippable: Boolean = true,
    val order: Int = 0
) {
    /**
     * Parsed on every read; any unmatched type string, including an empty one, gives UNKNOWN.
     */
    val questionType: QuestionType
        get() = QuestionType.fromValue(type)
}
