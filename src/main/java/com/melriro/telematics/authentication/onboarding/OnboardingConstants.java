/*
 * A final class with no members, so it holds nothing yet.
 */
package com.melriro.telematics.authentication.onboarding;

public final class OnboardingConstants {
}
