/*
 * Read-only property delegate for a DialogFragment that builds the binding from requireView on
 * first read and caches it for the life of the fragment's current view. Each read makes sure this
 * object observes the view lifecycle. onDestroy then clears the cache and the flag, so the next
 * view gets a fresh binding.
 */
package com.melriro.telematics.screens.binding

import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class DialogFragmentBinding<T : ViewBinding>(
    private val bindFunction: (View) -> T
) : ReadOnlyProperty<DialogFragment, T>, DefaultLifecycleObserver {

    private var cachedBinding: T? = null
    private var observing: Boolean = false

    override fun getValue(thisRef: DialogFragment, property: KProperty<*>): T {
        observeLifecycle(thisRef)

        return cachedBinding ?: bindFunction(thisRef.requireView()).also { cachedBinding = it }
    }

    private fun observeLifecycle(viewModelFragment: DialogFragment) {
        val lifecycle = viewModelFragment.viewLifecycleOwner.lifecycle
        // DESTROYED is the only state below INITIALIZED, so a destroyed view lifecycle is skipped,
        // and the flag keeps repeated reads from adding the observer twice.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED).not() || observing)
            return

        observing = true
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cachedBinding = null
        observing = false
        owner.lifecycle.removeObserver(this)
    }
}
