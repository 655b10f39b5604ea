/*
 * Runs the dashboard's initial load on the IO dispatcher and suspends the caller until the whole
 * sequence finishes.
 */
package com.melriro.telematics.dashboard.screen

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AllianzDashboardViewModel.DashboardLoad(weakThis: WeakReference<Fragment>) {
    withContext(Dispatchers.IO) { DashboardLoadWork(weakThis) }
}
