package com.melriro.telematics.about.domain

import androidx.annotation.StringRes

/**
 * One labelled piece of general information.
 * @property title string resource id of the label.
 */
data class AboutItem(@StringRes val title: Int, val value: String, val name: String)
