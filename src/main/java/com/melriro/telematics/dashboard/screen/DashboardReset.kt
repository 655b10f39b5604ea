/*
 * Runs the dashboard reset sequence on the IO dispatcher and suspends until it completes.
 */
package com.melriro.telematics.dashboard.screen

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AllianzDashboardViewModel.DashboardReset(weakThis: WeakReference<Fragment>) {
    withContext(Dispatchers.IO) { DashboardResetWork(weakThis) }
}
