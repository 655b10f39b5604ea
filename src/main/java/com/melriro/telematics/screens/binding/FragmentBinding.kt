/*
 * Read-only property delegate for a Fragment that caches the binding of its current view. On first
 * read it binds requireView() and starts observing the view lifecycle. When that lifecycle is
 * destroyed, the cache and observation are reset, so a recreated view, such as one rebuilt from
 * the back stack, is bound anew.
 */
package com.melriro.telematics.screens.binding

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentBinding<T : ViewBinding>(
    private val bindFunction: (View) -> T
) : ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {

    private var cachedBinding: T? = null
    private var observing: Boolean = false

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        observeLifecycle(thisRef)

        return cachedBinding ?: bindFunction(thisRef.requireView()).also {
            cachedBinding = it
        }

    }

    private fun observeLifecycle(viewModelFragment: Fragment) {
        val lifecycle = viewModelFragment.viewLifecycleOwner.lifecycle
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED).not() || observing)
            return

        observing = true
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clearing the cache stops a destroyed view's binding from being returned for the next
        // view.
        cachedBinding = null
        observing = false
        owner.lifecycle.removeObserver(this)
    }
}
