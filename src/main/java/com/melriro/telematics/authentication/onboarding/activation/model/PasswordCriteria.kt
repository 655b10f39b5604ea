/*
 * Describes one password rule: an Int description, a pattern string, and drawable icons for
 * default, success and error display.
 */
package com.melriro.telematics.authentication.onboarding.activation.model

import com.melriro.telematics.R

data class PasswordCriteria(
    val description: Int,
    val pattern: String,
    val defaultIcon: Int = R.drawable.ic_password_validation_info,
    val successIcon: Int = R.drawable.ic_password_validation_confirm,
    val errorIcon: Int = R.drawable.ic_password_validation_error
)
