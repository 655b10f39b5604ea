/*
 * Chooses which selection control a survey option row draws.
 */
package com.melriro.telematics.labs.survey.details

enum class SurveyOptionType {
    RADIO,
    CHECKBOX
}
