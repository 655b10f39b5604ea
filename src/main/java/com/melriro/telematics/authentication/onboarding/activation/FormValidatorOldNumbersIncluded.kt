/*
 * Replaces the inherited phone rule with one accepting 8 to 20 digits, including a leading zero,
 * so "01511234567" passes.
 */
package com.melriro.telematics.authentication.onboarding.activation

import java.util.regex.Pattern

class FormValidatorOldNumbersIncluded : FormValidator() {

    companion object {
        const val GERMAN_PHONE_NUMBERS_NEW_RULE = "^([0-9]{8,20})\$"
    }

    override fun isPhoneNumberValid(phoneNumber: String): Boolean {
        return Pattern.compile(GERMAN_PHONE_NUMBERS_NEW_RULE).matcher(phoneNumber).matches()
    }
}
