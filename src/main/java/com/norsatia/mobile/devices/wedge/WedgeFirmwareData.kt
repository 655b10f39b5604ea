/*
 * Firmware metadata for a wedge. isCorrect is true only when all four fields are non-null and
 * non-empty, so an empty url gives false.
 */
package com.norsatia.mobile.devices.wedge

data class WedgeFirmwareData(
    val model: String?,
    val filename: String?,
    val url: String?,
    val version: String?,
) {
    @Suppress("ReplaceSizeZeroCheckWithIsEmpty")
    val isCorrect: Boolean get() {
        if (model == null || model.length == 0) return false
        if (filename == null || filename.length == 0) return false
        if (url == null || url.length == 0) return false
        if (version == null || version.length == 0) return false
        return true
    }
}
