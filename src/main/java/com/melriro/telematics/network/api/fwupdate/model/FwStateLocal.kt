/*
 * Storage-independent firmware state that the repository hands out and accepts, plus its
 * conversion back to a Room row.
 */
package com.melriro.telematics.network.api.fwupdate.model

data class FwStateLocal(
    val macAddress: String,
    val name: String?,
    val model: String?,
    val firmware: String?,
    val failed: Boolean,
    val timestamp: Long?
)

/**
 * Named arguments keep this mapping correct even if the field order of either class changes.
 */
fun FwStateLocal.toEntity(): FwStateEntity {
    return FwStateEntity(
        macAddress = this.macAddress,
        name = this.name,
        model = this.model,
        firmware = this.firmware,
        failed = this.failed,
        timestamp = this.timestamp
    )
}
