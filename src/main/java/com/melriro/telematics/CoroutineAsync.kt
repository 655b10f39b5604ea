/*
 * Runs work in an AsyncTask-like flow. doInBackground runs on the Default dispatcher, while the
 * pre-execute, progress and post-execute hooks run on Main through GlobalScope.
 */
package com.melriro.telematics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutineAsync<Params, Progress, Result> {
    var job: Job? = null
    protected var isCancelled: Boolean = false

    open fun onPreExecute() {
    }

    open fun onPostExecute(result: Result?) {
    }

    open fun onProgressUpdate(vararg values: Progress) {
    }

    open fun onCancelled(result: Result?) {
    }

    open fun cancel() {
        job?.cancel()
    }

    protected fun publishProgress(vararg progress: Progress) {
        GlobalScope.launch(Dispatchers.Main) { onProgressUpdate(*progress) }
    }

    /**
     * The onPreExecute launch and the background launch are separate, so doInBackground may start
     * before onPreExecute has run.
     */
    open fun execute(vararg params: Params) {
        GlobalScope.launch(Dispatchers.Main) { onPreExecute() }

        // Only this background job is stored, so it is the only one that cancel affects.
        job = GlobalScope.launch(Dispatchers.Default) {
            val result = doInBackground(*params)
            // After cancel, withContext finds the job cancelled and skips onPostExecute, even
            // though the blocking doInBackground still runs to completion.
            withContext(Dispatchers.Main) { onPostExecute(result) }
        }
    }

    abstract fun doInBackground(vararg params: Params): Result
}
