package com.melriro.telematics.base

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.LifecycleOwner
import com.melriro.telematics.getDp

/**
 * Keeps [view] clear of the navigation bar: on every inset pass its bottom margin becomes the
 * nav-bar inset plus [extraMargin] dp. Insets are returned unconsumed for the other views.
 */
fun applyNavBarInsetToBottomMargin(view: View, extraMargin: Int) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val navigationBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.bottomMargin = navigationBar.bottom + getDp(extraMargin)
        }
        insets
    }
    ViewCompat.requestApplyInsets(view)
}

/** Same as [applyNavBarInsetToBottomMargin], for a fragment's or activity's view. */
@Suppress("UNUSED_PARAMETER")
fun applyNavBarInsetToBottomMargin(owner: LifecycleOwner, view: View, extraMargin: Int) =
    applyNavBarInsetToBottomMargin(view, extraMargin)

/** The bottom padding becomes the nav-bar inset plus [extraPadding] dp; the other paddings stay. */
fun applyNavBarInsetToBottomPadding(view: View, extraPadding: Int) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val navigationBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.updatePadding(bottom = navigationBar.bottom + getDp(extraPadding))
        insets
    }
    ViewCompat.requestApplyInsets(view)
}

@Suppress("UNUSED_PARAMETER")
fun applyNavBarInsetToBottomPadding(owner: LifecycleOwner, view: View, extraPadding: Int) =
    applyNavBarInsetToBottomPadding(view, extraPadding)

/** The top margin becomes the status-bar inset plus [extraMargin] dp. */
fun applyInsetToTopMargin(view: View, extraMargin: Int) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.topMargin = statusBar.top + getDp(extraMargin)
        }
        insets
    }
    ViewCompat.requestApplyInsets(view)
}
