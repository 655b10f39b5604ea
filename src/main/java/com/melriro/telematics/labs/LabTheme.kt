/*
 * Chooses a Material 3 color scheme, sets the contrast of the system bar icons to match, then
 * wraps the content in MaterialTheme with appTypography. Dynamic colors apply only when
 * dynamicColor is true on API 31 or later; otherwise one of the two fixed schemes is used. Roles
 * left unset in those schemes keep the Material 3 defaults.
 */
package com.melriro.telematics.labs

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

private val darkColorScheme = darkColorScheme(
    primary = blueAccent,
    onPrimaryContainer = white,
    background = navyDark,
    onBackground = white,
    surface = navyDark,
    onSurface = white
)

private val lightColorScheme = lightColorScheme(
    primary = blueAccent,
    onPrimaryContainer = white,
    background = navyDark,
    onBackground = white,
    surface = navyDark,
    onSurface = white
)

@Composable
fun LabTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // The first matching branch wins. Example: dynamicColor false and darkTheme true skip the
    // first branch and give darkColorScheme.
    val colorScheme = when {
        // LocalContext is read only in this branch because the dynamic schemes derive their colors
        // from the device context.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> darkColorScheme
        else -> lightColorScheme
    }
    val view = LocalView.current
    // Skipped in the editor preview, where view.context need not be an Activity and the cast in
    // setSystemBarsAppearance would fail.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the bars follow darkTheme when it
        // changes.
        SideEffect {
            setSystemBarsAppearance(view, darkTheme)
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = appTypography,
        content = content
    )
}

private fun setSystemBarsAppearance(view: View, darkTheme: Boolean) {
    // Requires view.context to be an Activity itself; a wrapped context fails this cast.
    val window = (view.context as Activity).window
    val insetsController = WindowCompat.getInsetsController(window, view)
    // A light appearance means dark icons, so a light theme gets dark icons and a dark theme gets
    // light ones.
    insetsController.isAppearanceLightStatusBars = !darkTheme
    insetsController.isAppearanceLightNavigationBars = !darkTheme
}
