@file:JvmName("SimpleUploaderKt")

package com.melriro.telematics.uploadservice

import okhttp3.internal.toLongOrDefault

import java.io.File

fun String.splitFileNameToDatePart(): String {
    val fileNameParts = this.split("_")
    // A name without '_' throws IndexOutOfBoundsException, which the sort does not catch.
    return fileNameParts[1]
}

/** Sorts the files by the timestamp part of their names, oldest first. */
fun Array<File>.sort() {
    val now = System.currentTimeMillis()
    this.sortWith { file1, file2 ->
        val date1 = file1.name.splitFileNameToDatePart().toLongOrDefault(now)
        val date2 = file2.name.splitFileNameToDatePart().toLongOrDefault(now)
        date1.compareTo(date2)
    }
}
