package com.melriro.telematics.dashboard.learnmore.data

/**
 * Sealed root of learn-more payloads, allowing exhaustive when checks over its variants.
 */
sealed class LearnMoreContent
