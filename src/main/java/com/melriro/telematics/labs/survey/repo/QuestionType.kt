/*
 * Maps a question's stored type string to an enum.
 */
package com.melriro.telematics.labs.survey.repo

import androidx.annotation.Keep

@Keep
enum class QuestionType(val value: String) {
    SINGLE_SELECT("single_select"),
    MULTIPLE_SELECT("multi_select"),
    TEXT_INPUT("text_input"),
    UNKNOWN("unknown");

    companion object {
        /**
         * Matches value exactly and case-sensitively, so "Text_Input" yields UNKNOWN.
         */
        fun fromValue(value: String) = entries.find { it.value == value } ?: UNKNOWN
    }
}
