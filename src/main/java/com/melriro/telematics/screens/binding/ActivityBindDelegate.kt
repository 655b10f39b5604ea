/*
 * Read-only property delegate that binds a ViewBinding to the activity's content view on first
 * read and returns the cached instance on every later read, so the layout must already be set when
 * the property is first read.
 */
package com.melriro.telematics.screens.binding

import android.view.View
import android.view.ViewGroup

import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ActivityBindDelegate<T : ViewBinding>(
    private val bind: (View) -> T
) : ReadOnlyProperty<ComponentActivity, T> {

    private var cachedBinding: T? = null

    override fun getValue(thisRef: ComponentActivity, property: KProperty<*>): T {
        cachedBinding?.let { return it }

        // android.R.id.content is the frame that holds the set layout, and child 0 is its inflated
        // root, so an empty frame raises the error.
        return bind(
            thisRef.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
                ?: error("Use AppCompatActivity(R.layout.id) constructor or setContentView() first")
        ).also {
            cachedBinding = it
        }
    }
}

fun <T: ViewBinding> ComponentActivity.viewBindingBind(bind: (View) -> T) =
    ActivityBindDelegate(bind)
