/*
 * Caps the monthly card's progress bar for medal-level badges.
 */
package com.melriro.telematics.dashboard.screen.views

const val MAX_PROGRESS_PERCENT_VALUE = 100
