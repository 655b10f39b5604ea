/*
 * The system's job scheduler on the device (test code, not part of the app). Robolectric's keeps the jobs but drops
 * the work enqueued with them; here the work is kept, and DeviceHost hands it to the app's JobIntentService as the
 * system runs such a job: the service is created, its onHandleWork runs on a worker thread, then the job is done.
 * Use: @Config(shadows = [HostShadowJobScheduler::class]).
 */
package com.melriro.telematics.start

import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.app.job.JobWorkItem
import android.content.Intent
import androidx.core.app.JobIntentService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import java.lang.reflect.InvocationTargetException

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false, minSdk = 31)
class HostShadowJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {

    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        synchronized(enqueued) { enqueued += job to work.intent }
        return super.enqueue(job, work)
    }

    companion object {
        private val enqueued = ArrayList<Pair<JobInfo, Intent>>()

        /** Runs the work enqueued for the app's JobIntentServices so far (on the main thread, like a service's start). */
        fun runEnqueuedWork() {
            val work = synchronized(enqueued) { ArrayList(enqueued).also { enqueued.clear() } }
            for ((job, intent) in work) {
                val service = Class.forName(job.service.className)
                if (!JobIntentService::class.java.isAssignableFrom(service)) continue
                val controller = Robolectric.buildService(service.asSubclass(Service::class.java)).create()
                val handle = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
                var error: Throwable? = null
                Thread {
                    try {
                        handle.invoke(controller.get(), intent)
                    } catch (e: InvocationTargetException) {
                        error = e.cause
                    }
                }.apply { start(); join() }
                controller.destroy()
                RuntimeEnvironment.getApplication().getSystemService(JobScheduler::class.java).cancel(job.id)
                error?.let { throw it }
            }
        }
    }
}
