package com.norsatia.mobile.log

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object LogsHelper {

    private fun getLogsDirectory(context: Context): File {
        return File(context.filesDir, "/logs/")
    }

    /**
     * Method that iterate recursively on the directory to add all the logs into the final zip.
     * @param folder the folder that have to be parsed.
     * @param basePath initial folder.
     * @param out the zip stream for the writing.
     */
    private fun addFolderToZip(folder: File, basePath: String, out: ZipOutputStream) {
        // listFiles() returns null when the folder is missing or unreadable, so the zip then has
        // no entries.
        folder.listFiles()?.let {
            it.forEach { file ->
                if (file.isDirectory) {
                    addFolderToZip(file, basePath, out)
                } else {
                    // Entry names keep the path relative to the logs folder, so files from
                    // subfolders keep their subfolder, e.g. "logs/a/app.log" becomes "a/app.log".
                    BufferedInputStream(FileInputStream(file)).use { origin ->
                        val entry =
                            ZipEntry(
                                file.path.substring(basePath.length).trimStart('/')
                            )
                        // Opening a new entry closes the previous one, so files need no explicit
                        // closeEntry.
                        out.putNextEntry(entry)
                        origin.copyTo(out, 1024)
                    }
                }
            }
        }
    }

    /**
     * Method that create a dump of all the logs into a zip.
     * @param context the current context.
     * @param uri the uri where put the logs compressed.
     */
    private fun writeLogsZip(context: Context, uri: Uri) {
        // The zip stream is closed by use, which writes the archive's central directory before the
        // file is shared.
        val outputLogs = File(getLogsDirectory(context).path)
        try {
            ZipOutputStream(
                BufferedOutputStream(context.contentResolver.openOutputStream(uri))
            ).use {
                addFolderToZip(outputLogs, outputLogs.absolutePath, it)
            }
        } catch (exception: Exception) {
            android.util.Log.e("LogsHelper", "Unable to zip logs $exception")
            // The error is logged here and rethrown so that zipAndShareLogs reports it to the
            // user.
            throw exception
        }
    }

    /**
     * Method that open the dialog for sharing the compressed logs.
     * @param context the current context.
     */
    fun zipAndShareLogs(context: Context) {
        try {
            val file = Files.createTempFile("logs_", ".zip")
            // The authority must match a FileProvider declared for this package, and the temp file
            // must be under one of its paths, or getUriForFile throws.
            val uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".fileprovider",
                file.toFile()
            )

            // The zip is fully written through the content URI before the chooser is opened.
            writeLogsZip(context, uri)

            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "application/zip"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            context.startActivity(Intent.createChooser(intent, "Share logs"))
        } catch (e: Exception) {
            // Any failure ends here: nothing is rethrown and the user only sees a toast.
            android.util.Log.e("LogsHelper", "Unable to zip logs $e")
            Toast.makeText(context.applicationContext, "Unable to zip logs $e", Toast.LENGTH_LONG)
                .show()
        }
    }
}
