/*
 * Wraps a Fragment as a no-argument function whose every call returns the same instance.
 */
package com.melriro.telematics.dashboard.screen

import androidx.fragment.app.Fragment

class ProvideFragmentForViewModel(
    private val fragment: Fragment,
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
