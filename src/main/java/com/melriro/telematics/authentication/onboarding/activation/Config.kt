/*
 * Holds three flags naming which inputs the activation step requires.
 */
package com.melriro.telematics.authentication.onboarding.activation

data class Config(
        val isDisplayNameRequired: Boolean,
        val isActivationIdRequiredOnCredentials: Boolean,
        val isAcceptanceRequired: Boolean
)
