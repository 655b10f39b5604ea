/*
 * Wraps a Fragment as a no-argument function that returns that same instance.
 */
package com.melriro.telematics.dashboard.screen

import androidx.fragment.app.Fragment

class ProvideFragment(
    private val fragment: Fragment,
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
