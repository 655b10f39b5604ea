/*
 * Callbacks for an upload job starting and for it finishing with a delete result and a reschedule
 * flag.
 */
package com.melriro.telematics.uploadservice

interface UploadJobListener {

    fun onJobStarted()

    fun onJobFinished(filesDeleteResult : SimpleUploader.FilesDeleteResultType, reschedule : Boolean)

}
