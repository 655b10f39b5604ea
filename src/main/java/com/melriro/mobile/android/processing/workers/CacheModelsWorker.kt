/*
 * Stores the number and version of each model in ModelManager.models as ModelVersion rows in the
 * cache database. doWork starts the inserts on a Default-dispatcher coroutine and blocks the
 * worker thread on a CountDownLatch. The latch is released after the loop ends, or the wait ends
 * after 30 seconds.
 */
package com.melriro.mobile.android.processing.workers

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melriro.mobile.android.processing.ModelManager
import com.melriro.mobile.android.processing.cache.CacheDb
import com.melriro.mobile.android.processing.cache.ModelVersion
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CacheModelsWorker(appContext: Context, params: WorkerParameters):
    Worker(appContext, params) {

    companion object {
        const val LOGUPDATE_WORKER_TAG = "AFNOLConfigUpdateWorker"
        const val MAX_TRIES = 8

        fun createOneTimeUpdateRequest(): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<CacheModelsWorker>().build()

        }
    }

    override fun doWork(): Result {

        // The count of 1 is released once, after every model has been inserted.
        val flag = CountDownLatch(1)

        CoroutineScope(Dispatchers.Default).launch{
            for(m in ModelManager.models) {
                CacheDb.getCacheDB(applicationContext).cacheDao().insertModelVersion(ModelVersion(nr = m.nr, version = m.version))
            }
            flag.countDown()
        }

        // Wait at most 30 seconds for the model versions to be stored
        flag.await(30, TimeUnit.SECONDS)
        // Success is returned even when the 30-second wait ran out before the inserts finished.
        return Result.success()
    }

}
