/*
 * Validates onboarding form input with regular expressions, compiling each pattern again on every
 * call. isFormValid chains the email, password and optional reset-code checks, and
 * isAddContactFormValid chains two names and a phone number. The open phone check lets a subclass
 * replace the phone rule.
 */
package com.melriro.telematics.authentication.onboarding.activation

import com.melriro.telematics.R
import com.melriro.telematics.authentication.onboarding.activation.model.PasswordCriteria
import java.util.regex.Pattern
import org.apache.commons.lang3.StringUtils

open class FormValidator {
    companion object {
        /**
         * Needs 8 to 13 digits with no leading zero: "15123456789" passes and "0151234567" fails.
         */
        const val GERMAN_PHONE_NUMBERS = "^[1-9][0-9]{7,12}\$"
        const val EMAIL_PATTERN = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
        /**
         * Each listed letter may be followed by at most one whitespace character, so "Anne Marie"
         * passes and "Anne  Marie" with two spaces fails.
         */
        const val ONLY_ALPHABET_PATTERN = "([a-zA-Z-éèêëėüûùúūîïíīìöôòóõœøōüäàáâæãåāßśšöäÿçćčñńÉÈÊËĖÜÛÙÚŪÎÏÍĪÌÖÔÒÓÕŒØŌÜÄÀÁÂÆÃÅĀSSŚŠÖÄŸÇĆČÑŃ]\\s?)+\$"
        const val RESET_CODE_PATTERN = "^([0-9]{6})\$"
    }

    open fun isPhoneNumberValid(phoneNumber: String): Boolean {
        return Pattern.compile(GERMAN_PHONE_NUMBERS).matcher(phoneNumber)
            .matches()
    }

    fun isEmailValid(emailToText: String): Boolean {
        return emailToText.isNotEmpty() && Pattern.compile(EMAIL_PATTERN).matcher(emailToText)
            .matches()
    }


    fun isFormValid(
        email: String,
        password: String,
        passwordBis: String,
        resetCode: String,
        resetCodeIsVisible: Boolean,
    ): Boolean {
        // Because && short-circuits, an invalid email skips the remaining checks; when
        // resetCodeIsVisible is false, the code is ignored even if it is empty.
        return isEmailValid(email)
                && isPasswordsTheSame(password, passwordBis)
                && isPasswordComplexEnough(password)
                && (if (resetCodeIsVisible) isCodeValid(resetCode) else true)
    }

    fun isAddContactFormValid(firstName: String, secondName: String, phoneNumber: String): Boolean {
        return isNameValid(firstName)
                && isNameValid(secondName)
                && isPhoneNumberValid(phoneNumber)
    }

    /**
     * Each pattern must match the whole password, requiring 8 to 15 characters, a letter, a digit
     * and a non-alphanumeric character: "abcdefg1!" passes, while "abcdefg1" fails the last rule.
     */
    val criterias = arrayListOf(
        PasswordCriteria(R.string.password_criteria1, ".{8,15}"),
        PasswordCriteria(R.string.password_criteria2, "^(.*[A-Za-z]+.*)\$"),
        PasswordCriteria(R.string.password_criteria3, "^.*[0-9].*\$"),
        PasswordCriteria(R.string.password_criteria4, ".*[^A-Za-z0-9].*\$")
    )

    fun isNameValid(name: String): Boolean {
        return name.isNotEmpty() && Pattern.compile(ONLY_ALPHABET_PATTERN).matcher(name).matches()
    }

    fun isCodeValid(code: String): Boolean {
        return code.isNotEmpty() && Pattern.compile(RESET_CODE_PATTERN).matcher(code).matches()
    }

    fun isPasswordComplexEnough(password: String): Boolean {
        var isComplexEnough = true
        // Every criterion is tested even after one has failed, and a single failure makes the
        // result false.
        criterias.forEach {
            if (!Pattern.compile(it.pattern).matcher(password).matches()) isComplexEnough = false
        }
        return isComplexEnough
    }

    fun isPasswordsTheSame(password: String, confirmPassword: String): Boolean {
        return StringUtils.equals(password, confirmPassword)
    }
}
