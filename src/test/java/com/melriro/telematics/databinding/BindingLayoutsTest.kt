package com.melriro.telematics.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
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
 * its binding looks up, with the types it casts them to. The inflater is an activity's, as in the app, so that
 * the layouts that host a fragment (the main screen's navigation host) can create it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class BindingLayoutsTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java)
        host.get().setTheme(R.style.AppTheme)
        val context = host.create().get()
        val inflater = context.layoutInflater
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
