package com.melriro.telematics.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.melriro.telematics.R
import com.melriro.telematics.start.HostApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Every view-binding class of the app inflates its layout under the app theme: each layout holds the views
 * its binding looks up, with the types it casts them to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class BindingLayoutsTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val sources = File("src/main/java/com/melriro/telematics/databinding").list()!!
        val bindings = sources.filter { it.endsWith("Binding.java") }.map { it.removeSuffix(".java") }
        val failures = mutableListOf<String>()
        for (name in bindings) {
            val type = Class.forName("com.melriro.telematics.databinding.$name")
            val inflate = type.methods.firstOrNull {
                it.name == "inflate" && it.parameterTypes.size == 3 && it.parameterTypes[0] == LayoutInflater::class.java
            } ?: continue
            try {
                inflate.invoke(null, inflater, FrameLayout(context), false)
            } catch (e: InvocationTargetException) {
                failures += "$name: ${e.targetException}"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
        assertTrue(bindings.size > 250)
    }
}
