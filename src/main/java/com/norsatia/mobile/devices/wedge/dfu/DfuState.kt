/*
 * Lists the states a DFU run for one device can report, and each state carries the address of the
 * device it concerns. The class is sealed, so a when expression over these states must cover every
 * subclass.
 */
package com.norsatia.mobile.devices.wedge.dfu

/**
 * Each subclass overrides deviceAddress in its data constructor, so the address is part of its
 * equals, hashCode and toString.
 */
sealed class DfuState(open val deviceAddress: String) {
    data class DeviceConnected(override val deviceAddress: String) : DfuState(deviceAddress)
    data class DeviceConnecting(override val deviceAddress: String) : DfuState(deviceAddress)
    data class DeviceDisconnected(override val deviceAddress: String) : DfuState(deviceAddress)
    data class DeviceDisconnecting(override val deviceAddress: String) : DfuState(deviceAddress)
    data class DfuAborted(override val deviceAddress: String) : DfuState(deviceAddress)
    data class DfuCompleted(override val deviceAddress: String) : DfuState(deviceAddress)
    data class DfuProcessStarted(override val deviceAddress: String) : DfuState(deviceAddress)
    data class DfuProcessStarting(override val deviceAddress: String) : DfuState(deviceAddress)
    data class EnablingDfuMode(override val deviceAddress: String) : DfuState(deviceAddress)
    data class Error(override val deviceAddress: String) : DfuState(deviceAddress)
    data class FirmwareValidating(override val deviceAddress: String) : DfuState(deviceAddress)
    /**
     * It carries only the address and no progress value.
     */
    data class ProgressChanged(override val deviceAddress: String) : DfuState(deviceAddress)
}
