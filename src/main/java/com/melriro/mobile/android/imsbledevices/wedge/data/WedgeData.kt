package com.melriro.mobile.android.imsbledevices.wedge.data

import android.location.Location
import java.io.Serializable

/**
 * Aggregated data obtained from the wedge.
 *
 * @property wedgeModel Model retrieved from the wedge.
 * @property serial Serial number retrieved from the wedge.
 * @property firmwareVersion Firmware version string retrieved from the wedge.
 * @property batteryLevel Battery level of the wedge.
 * @property journey Journey data packet.
 */
data class WedgeData(
        var wedgeModel: String? = null,
        var serial: String? = null,
        var firmwareVersion: String? = null,
        var batteryLevel: Int? = null,
        var journey: WedgePacket.JourneyData? = null) : Serializable {

    /**
     * Class used to represent an aggregated fNol.
     *
     * @property tripStartTime Trip start time.
     * @property deviceReportedTripStartTime Trip start time as reported by the device, if known.
     * @property crashStartTime Crash start time.
     * @property journeyId The ID of the journey.
     * @property deviceId The Device ID retrieved from the wedge.
     * @property firmwareVersion The firmware version retrieved from the wedge.
     * @property locations A location log.
     * @property packets A log of packets received from the wedge.
     * @property aFnolId An identifier for the fNol.
     * @property applicationState The state of the application.
     * @property phoneWasInTrip Whether the phone was in a trip.
     * @property locationState Location state.
     */
    data class Crash(
            var tripStartTime: Long = 0,
            var deviceReportedTripStartTime: Long? = null,
            var crashStartTime: Long = 0,
            var journeyId: Int = 0,
            var deviceId: String = "",
            var firmwareVersion: String = "",
            var locations: ArrayList<Location> = ArrayList(),
            var packets: ArrayList<WedgePacket.TimInstance> = ArrayList(),
            var aFnolId: String = "",
            var applicationState: ApplicationState = ApplicationState.UNKNOWN,
            var phoneWasInTrip: PhoneWasInTrip = PhoneWasInTrip.UNKNOWN,
            var locationState: LocationState = LocationState.UNKNOWN
    ) : Serializable
}
